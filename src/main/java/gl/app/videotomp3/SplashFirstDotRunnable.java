package gl.app.videotomp3;

/**
 * First splash step: cancels the start delay, lights dot one and queues secondDotRunnable after 500
 * ms.
 */
class SplashFirstDotRunnable implements Runnable {
  final SplashActivity activity;
  
  SplashFirstDotRunnable(final SplashActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    this.activity.handler.removeCallbacks(this.activity.firstDotRunnable);
    this.activity.dotImage1.setImageResource(R.drawable.dot);
    this.activity.handler.postDelayed(this.activity.secondDotRunnable, 500);
  }
}
