/*
 * Copies the Ringtonemaker's errorText into infoText. SoundFileLoaderThread runs it on the UI
 * thread after storing the exception text.
 */
package gl.app.videotomp3;

class ShowErrorTextRunnable implements Runnable {
    final SoundFileLoaderThread loaderThread;

    ShowErrorTextRunnable(SoundFileLoaderThread soundFileLoader) {
        loaderThread=soundFileLoader;
    }

    public void run() {
        loaderThread.ringtonemaker.infoText.setText(loaderThread.ringtonemaker.errorText);
    }
}
