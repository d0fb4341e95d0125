/*
 * Makes the end time field usable again and restores its full opacity; meant to run on the
 * handler.
 */
package gl.app.videotomp3;

class EnableEndFieldRunnable implements Runnable {
  final Ringtonemaker activity;
  
  EnableEndFieldRunnable(final Ringtonemaker activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    this.activity.endEnabled = true;
    this.activity.endFieldView.setAlpha(1.0f);
  }
}
