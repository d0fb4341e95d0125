package gl.app.videotomp3;

/**
 * Removes dotAnimation1, lights dot two and queues dotAnimation2 after 500 ms.
 */
class SplashSecondDotRunnable implements Runnable {
  final SplashActivity activity;
  
  SplashSecondDotRunnable(final SplashActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    this.activity.handler.removeCallbacks(this.activity.dotAnimation1);
    this.activity.dotImage2.setImageResource(R.drawable.dot);
    this.activity.handler.postDelayed(this.activity.dotAnimation2, 500);
  }
}
