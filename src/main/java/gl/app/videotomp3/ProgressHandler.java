/*
 * Receives progress messages whose arg1 holds the progress value and obj the status text, stores
 * the value on the activity and shows the text.
 */
package gl.app.videotomp3;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
  final Ringtonemaker activity;
  
  ProgressHandler(final Ringtonemaker activity) {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(final Message response) {
    // obj must be a CharSequence or null; anything else throws ClassCastException.
    final CharSequence progressText = (CharSequence) response.obj;
    this.activity.progress = response.arg1;
    Ringtonemaker.setStatusText(this.activity, progressText);
  }
}
