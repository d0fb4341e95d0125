/*
 * Progress callback for loading. It moves the Ringtonemaker's progress dialog only when more than
 * 100 time units have passed since the last update, and returns keepLoading so the caller can
 * stop.
 */
package gl.app.videotomp3;

import gl.app.videotomp3.media.MediaSource;

class SaveProgressBarListener implements MediaSource {

    final Ringtonemaker ringtonemaker;

    SaveProgressBarListener(Ringtonemaker parentClass) {
        this.ringtonemaker = parentClass;
    }

    public boolean onProgress(double d) {
        long t = ringtonemaker.getCurrentTime();
        if (t - ringtonemaker.lastLoadUpdateTime > 100) {
            // d is used as a fraction of the dialog's maximum; for example, max 100 and d 0.37
            // give position 37.
            int progressBarPos = (int) (ringtonemaker.progressDialog.getMax() * d);
            ringtonemaker.progressDialog.setProgress(progressBarPos);
            ringtonemaker.lastLoadUpdateTime = t;
        }
        return ringtonemaker.keepLoading;
    }

}
