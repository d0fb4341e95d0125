/*
 * Posted by ConvertThread after a successful load, to run the activity's finishLoading on the
 * handler's thread.
 */
package gl.app.videotomp3;

class ConvertDoneRunnable implements Runnable {
    final ConvertThread task;

    ConvertDoneRunnable(ConvertThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.finishLoading();
    }
}
