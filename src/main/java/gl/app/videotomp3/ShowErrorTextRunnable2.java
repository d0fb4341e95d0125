package gl.app.videotomp3;

/**
 * Copies the activity's stored error message into its error text view.
 */
class ShowErrorTextRunnable2 implements Runnable {
    final ConvertThread task;

    ShowErrorTextRunnable2(ConvertThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.errorTextView.setText(task.activity.errorMessage);
    }
}
