/*
 * Reports a load failure through Ringtonemaker.reportError with the caught exception and the
 * record_error text. SoundFileLoaderThread posts it from its catch block.
 */
package gl.app.videotomp3;

class ShowLoadErrorRunnable implements Runnable {

    final Exception exception;

    final SoundFileLoaderThread loaderThread;

    ShowLoadErrorRunnable(SoundFileLoaderThread soundFileLoader, Exception e) {
        loaderThread=soundFileLoader;
        this.exception = e;
    }

    public void run() {

        Ringtonemaker.reportError(loaderThread.ringtonemaker, exception, loaderThread.ringtonemaker.getResources().getText(
                R.string.record_error));

    }
}
