package gl.app.videotomp3;

/**
 * Removes thirdDotRunnable, lights dot three and queues finishRunnable after 500 ms.
 */
class SplashThirdDotRunnable implements Runnable {
  final SplashActivity activity;
  
  SplashThirdDotRunnable(final SplashActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    this.activity.handler.removeCallbacks(this.activity.thirdDotRunnable);
    this.activity.dotImage3.setImageResource(R.drawable.dot);
    this.activity.handler.postDelayed(this.activity.finishRunnable, 500);
  }
}
