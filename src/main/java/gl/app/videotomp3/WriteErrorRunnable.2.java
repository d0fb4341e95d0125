/*
 * Posted after a failed conversion; passes the caught exception, with no message text of its own,
 * to Ringtonemaker.reportError.
 */
package gl.app.videotomp3;

/**
 * Reports a failed conversion to the user.
 */
class WriteErrorRunnable implements Runnable {
    @Override
    public void run() {
        Ringtonemaker.reportError(owner.activity, exception, "");
    }

    WriteErrorRunnable(RingtoneMakerThread owner, Exception exception) {
        this.owner = owner;
        this.exception = exception;
    }

    final RingtoneMakerThread owner;
    final Exception exception;
}
