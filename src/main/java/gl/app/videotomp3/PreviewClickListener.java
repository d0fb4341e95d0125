/*
 * Preview button handler that starts Ringtonemaker playback from the start marker position
 * startPos.
 */
package gl.app.videotomp3;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
  final Ringtonemaker activity;
  
  PreviewClickListener(final Ringtonemaker activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View sender) {
    Ringtonemaker.playFrom(this.activity, this.activity.startPos);
  }
}
