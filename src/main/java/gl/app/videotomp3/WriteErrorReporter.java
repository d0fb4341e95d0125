/*
 * Carries a failed .wav write to the handler and calls Ringtonemaker.reportError with the chosen
 * message; exception is null when the failure was a full device.
 */
package gl.app.videotomp3;

class WriteErrorReporter implements Runnable {
    @Override
    public void run() {
        Ringtonemaker.reportError(wThread.activity, exception,
                errorMessage);
    }

    WriteErrorReporter(RingtoneMakerThread wThread,
                       Exception exception, CharSequence errorMessage) {
        this.wThread = wThread;
        this.exception = exception;
        this.errorMessage = errorMessage;
    }

    final RingtoneMakerThread wThread;
    final Exception exception;
    final CharSequence errorMessage;
}
