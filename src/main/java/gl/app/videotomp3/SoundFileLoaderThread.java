/*
 * Background thread that records audio through AudioExtractor, reporting to the given progress
 * listener, and builds a WaveformView from the result. Every path dismisses loadingDialog and then
 * hands off to the UI thread. A null sound file posts ShowRecordErrorRunnable, and an exception
 * posts ShowErrorTextRunnable and ShowLoadErrorRunnable. Success posts LoadCompleteRunnable unless
 * the load was cancelled.
 */
package gl.app.videotomp3;

import gl.app.videotomp3.media.AudioExtractor;
import gl.app.videotomp3.media.MediaSource;
import gl.app.videotomp3.view.WaveformView;

class SoundFileLoaderThread extends Thread {

    final Ringtonemaker ringtonemaker;
    final MediaSource soundFileListener;

    SoundFileLoaderThread(Ringtonemaker parentClass, MediaSource listener) {
        this.ringtonemaker = parentClass;
        this.soundFileListener = listener;
    }

    public void run() {
        try {
            ringtonemaker.soundFile = AudioExtractor.record(soundFileListener);
            if (ringtonemaker.soundFile == null) {
                ringtonemaker.loadingDialog.dismiss();
                ShowRecordErrorRunnable runnable = new ShowRecordErrorRunnable(this);
                ringtonemaker.handler.post(runnable);
                return;
            }
            ringtonemaker.waveformView = new WaveformView(ringtonemaker.soundFile);
        } catch (Exception e) {
            ringtonemaker.loadingDialog.dismiss();
            e.printStackTrace();
            // errorText must be set before ShowErrorTextRunnable runs, because that runnable reads
            // it from the Ringtonemaker.
            ringtonemaker.errorText = e.toString();
            ringtonemaker.runOnUiThread(new ShowErrorTextRunnable(this));
            ShowLoadErrorRunnable runnable = new ShowLoadErrorRunnable(this, e);
            ringtonemaker.handler.post(runnable);
            return;
        }
        ringtonemaker.loadingDialog.dismiss();
        // cancelled is set when the loading dialog is cancelled. In that case the activity
        // finishes and the process exits instead of showing the result.
        if (ringtonemaker.cancelled) {
            ringtonemaker.finish();
            System.exit(0);
        } else {
            LoadCompleteRunnable runnable = new LoadCompleteRunnable(this);
            ringtonemaker.handler.post(runnable);
        }
    }

}
