/*
 * Reports a failed ringtone write through Ringtonemaker.reportError, passing the exception and the
 * write_error text, with the owning RingtoneMakerThread's activity as the context.
 */
package gl.app.videotomp3;

class WriteErrorRunnable implements Runnable {

    final Exception exception;
	final RingtoneMakerThread parentClass;

    WriteErrorRunnable(RingtoneMakerThread parentClass,Exception exception) {
        this.parentClass=parentClass;
        this.exception = exception;
    }
    public void run() {

        Ringtonemaker.reportError(parentClass.activity, exception, parentClass.activity.getResources()
                .getText(R.string.write_error));

    }
}
