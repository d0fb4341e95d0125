/*
 * Run on the UI thread to copy the activity's errorMessage, set by the worker just before, into
 * errorTextView.
 */
package gl.app.videotomp3;

class ErrorTextSetter implements Runnable {
    @Override
    public void run() {
        wThread.activity.errorTextView
                .setText(wThread.activity.errorMessage);
    }

    ErrorTextSetter(RingtoneMakerThread wThread) {
        this.wThread = wThread;
    }

    final RingtoneMakerThread wThread;
}
