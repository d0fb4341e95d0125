/*
 * Runs on HomeScreen's handler; removing interstitialRunnable first keeps any queued copy from
 * running after this one.
 */
package gl.app.videotomp3;

/**
 * Cancels the pending interstitialRunnable, then shows the interstitial.
 */
class HomeRemoveCallbackRunnable implements Runnable {
  final HomeScreen activity;
  
  HomeRemoveCallbackRunnable(final HomeScreen activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    this.activity.handler.removeCallbacks(this.activity.interstitialRunnable);
    this.activity.showInterstitial();
  }
}
