/*
 * Runnable that calls the Ringtonemaker's saveRingtone() when run, so a save can be posted for
 * later.
 */
package gl.app.videotomp3;

class DeferredSaveRunnable implements Runnable {

    final Ringtonemaker ringtonemaker;

    DeferredSaveRunnable(Ringtonemaker parentClass) {
        this.ringtonemaker = parentClass;
    }

    public void run() {
        ringtonemaker.saveRingtone();
    }
}
