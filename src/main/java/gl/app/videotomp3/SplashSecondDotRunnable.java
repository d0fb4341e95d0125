/*
 * Middle step of the splash sequence on SplashActivity's handler: the three dots light one by one
 * at 500 ms intervals, each step queuing the next, and the last step opens HomeScreen.
 */
package gl.app.videotomp3;

/**
 * Removes secondDotRunnable, lights dot two and queues thirdDotRunnable after 500 ms.
 */
class SplashSecondDotRunnable implements Runnable {
  final SplashActivity activity;
  
  SplashSecondDotRunnable(final SplashActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    this.activity.handler.removeCallbacks(this.activity.secondDotRunnable);
    this.activity.dotImage2.setImageResource(R.drawable.dot);
    this.activity.handler.postDelayed(this.activity.thirdDotRunnable, 500);
  }
}
