/*
 * Calls the Ringtonemaker's finishLoading() when run; SoundFileLoaderThread posts it after a
 * successful load.
 */
package gl.app.videotomp3;

class LoadCompleteRunnable implements Runnable {
    final SoundFileLoaderThread loaderThread;

    LoadCompleteRunnable(SoundFileLoaderThread soundFileLoader) {
        loaderThread=soundFileLoader;
    }
    public void run() {
        loaderThread.ringtonemaker.finishLoading();
    }
}
