/*
 * Posted when no audio could be extracted; reports the prepared extension message through
 * reportError, with a new message-less Exception.
 */
package gl.app.videotomp3;

class ShowErrorRunnable implements Runnable {
    final ConvertThread task;
    final String message;

    ShowErrorRunnable(ConvertThread task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        Ringtonemaker.reportError(task.activity, new Exception(), message);
    }
}
