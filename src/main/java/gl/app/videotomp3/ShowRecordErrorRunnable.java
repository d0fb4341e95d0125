/*
 * Reports a failed recording through Ringtonemaker.reportError with the record_error text. No
 * exception exists in this case, so a new empty Exception is passed.
 */
package gl.app.videotomp3;

class ShowRecordErrorRunnable implements Runnable {
    final SoundFileLoaderThread loaderThread;

    ShowRecordErrorRunnable(SoundFileLoaderThread soundFileLoader) {
        loaderThread=soundFileLoader;
    }

    public void run() {

        Ringtonemaker.reportError(loaderThread.ringtonemaker, new Exception(), loaderThread.ringtonemaker.getResources().getText(
                R.string.record_error));

    }
}
