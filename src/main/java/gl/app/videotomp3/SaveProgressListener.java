/*
 * Progress callback for saving. When more than 5 time units have passed since the last post, it
 * stores d as saveSeconds and posts an ElapsedTimeUpdater to the UI thread. It returns keepSaving
 * so the save can be halted.
 */
package gl.app.videotomp3;

import gl.app.videotomp3.media.MediaSource;

class SaveProgressListener implements MediaSource {

    final Ringtonemaker ringtonemaker;

    SaveProgressListener(Ringtonemaker parentClass) {
        this.ringtonemaker = parentClass;
    }

    public boolean onProgress(double d) {
        long t = ringtonemaker.getCurrentTime();
        if (t - ringtonemaker.lastSaveUpdateTime > 5) {
            ringtonemaker.saveSeconds = d;
            ringtonemaker.runOnUiThread(new ElapsedTimeUpdater(this));
            ringtonemaker.lastSaveUpdateTime = t;
        }
        return ringtonemaker.keepSaving;
    }

}
