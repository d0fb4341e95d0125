/*
 * Posted after an exception in ConvertThread; reports it with the read_error string through
 * Ringtonemaker.reportError on the handler's thread.
 */
package gl.app.videotomp3;

class ReadErrorRunnable implements Runnable {
    final ConvertThread task;
    final Exception e;

    ReadErrorRunnable(ConvertThread task, Exception e) {
        this.task = task;
        this.e = e;
    }

    @Override
    public void run() {
        Ringtonemaker.reportError(task.activity, e, task.activity.getResources().getText(R.string.read_error));
    }
}
