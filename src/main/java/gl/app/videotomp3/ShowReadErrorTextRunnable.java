/*
 * Copies the errorMessage that ConvertThread set before posting this into errorTextView on the UI
 * thread.
 */
package gl.app.videotomp3;

class ShowReadErrorTextRunnable implements Runnable {
    final ConvertThread task;

    ShowReadErrorTextRunnable(ConvertThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.errorTextView.setText(task.activity.errorMessage);
    }
}
