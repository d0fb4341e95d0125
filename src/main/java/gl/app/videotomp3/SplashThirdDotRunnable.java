package gl.app.videotomp3;

/**
 * Removes dotAnimation2, lights dot three and queues dotAnimation3 after 500 ms.
 */
class SplashThirdDotRunnable implements Runnable {
  final SplashActivity activity;
  
  SplashThirdDotRunnable(final SplashActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    this.activity.handler.removeCallbacks(this.activity.dotAnimation2);
    this.activity.dotImage3.setImageResource(R.drawable.dot);
    this.activity.handler.postDelayed(this.activity.dotAnimation3, 500);
  }
}
