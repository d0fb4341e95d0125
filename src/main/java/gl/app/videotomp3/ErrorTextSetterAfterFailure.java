/*
 * Used after AudioExtractor.convert throws; like ErrorTextSetter, it shows the activity's
 * errorMessage, which holds the exception's toString, in errorTextView.
 */
package gl.app.videotomp3;

/**
 * Shows the error message on the main thread after the conversion failed.
 */
class ErrorTextSetterAfterFailure implements Runnable {
    @Override
    public void run() {
        wThread.activity.errorTextView.setText(wThread.activity.errorMessage);
    }

    ErrorTextSetterAfterFailure(RingtoneMakerThread wThread) {
        this.wThread = wThread;
    }

    final RingtoneMakerThread wThread;
}
