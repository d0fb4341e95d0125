/*
 * Runs on a worker thread: AudioExtractor.create decodes the Ringtonemaker's input file into
 * soundFile, and a WaveformView is built from it. Every outcome dismisses the progress dialog,
 * then hands UI work back through posted runnables: a null result posts ShowErrorRunnable with an
 * extension message, an exception posts ShowReadErrorTextRunnable and ReadErrorRunnable, and
 * success posts ConvertDoneRunnable while keepLoading holds. CancelDialogListener's two flags
 * decide what happens at the end.
 */
package gl.app.videotomp3;

import gl.app.videotomp3.media.AudioExtractor;

/**
 * Loads the chosen file's audio off the UI thread and prepares the waveform view,
 * reporting load failures back to the activity.
 */
class ConvertThread extends Thread {
    final Ringtonemaker activity;
    final gl.app.videotomp3.media.MediaSource source;

    ConvertThread(Ringtonemaker activity, gl.app.videotomp3.media.MediaSource source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void run() {
    	
        try {
            activity.soundFile = AudioExtractor.create(
                    activity.inputFile.getAbsolutePath(),
                    source);
            if (activity.soundFile == null) {
            	activity.progressDialog.dismiss();
            	
                String strErr = "";
                // For "Clip.MP4" the lowercased split gives ["clip", "mp4"], so the message names
                // "mp4"; "clip" or "clip." gives one component, because split drops trailing empty
                // strings, and the no-extension text.
                String[] components = activity.inputFile.getName().toLowerCase().split("\\.");
                if (components.length < 2) {
                    strErr = activity.getResources().getString(
                            R.string.no_extension_error);
                } else {
                    strErr = activity.getResources().getString(
                            R.string.bad_extension_error) + " " +
                            components[components.length - 1];
                }
                activity.handler.post(new ShowErrorRunnable(this, strErr));
                return;
            }
            activity.waveformView = new gl.app.videotomp3.view.WaveformView(activity.soundFile);
        } catch (final Exception e) {
        	activity.progressDialog.dismiss();
            e.printStackTrace();
            activity.errorMessage = e.toString();
            // errorTextView is a view, so its text is set through runOnUiThread; the report dialog
            // then follows through the handler.
            activity.runOnUiThread(new ShowReadErrorTextRunnable(this));
        	activity.handler.post(new ReadErrorRunnable(this, e));
            return;
        }
        activity.progressDialog.dismiss();
        // keepLoading is checked first; cancelled matters only without it and ends the whole
        // process.
        if (activity.keepLoading) {
        	activity.handler.post(new ConvertDoneRunnable(this));
        } else if (activity.cancelled) {
            activity.finish();
            System.exit(0);
        }
    }
}
