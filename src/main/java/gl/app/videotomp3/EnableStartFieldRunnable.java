/*
 * Makes the start time field usable again and restores its full opacity; meant to run on the
 * handler.
 */
package gl.app.videotomp3;

class EnableStartFieldRunnable implements Runnable {
  final Ringtonemaker activity;
  
  EnableStartFieldRunnable(final Ringtonemaker activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    this.activity.startEnabled = true;
    this.activity.startFieldView.setAlpha(1.0f);
  }
}
