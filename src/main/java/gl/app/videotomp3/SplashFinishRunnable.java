package gl.app.videotomp3;

import android.content.Intent;

/**
 * Last splash step: drops finishRunnable, closes the splash screen and opens HomeScreen.
 */
class SplashFinishRunnable implements Runnable {
  final SplashActivity activity;
  
  SplashFinishRunnable(final SplashActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    this.activity.handler.removeCallbacks(this.activity.finishRunnable);
    this.activity.finish();
    this.activity.startActivity(new Intent(this.activity.getApplicationContext(),
      HomeScreen.class));
  }
}
