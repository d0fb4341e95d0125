/*
 * Jumps waveform playback 5000 forward, capped at maxPos; before the waveform is ready it focuses
 * and scrolls to the end field instead.
 */
package gl.app.videotomp3;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
  final Ringtonemaker activity;
  
  ForwardClickListener(final Ringtonemaker activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View sender) {
    if (this.activity.waveformReady) {
      // Example: at 12000 with maxPos 15000, 17000 is clamped to 15000.
      int newPos = this.activity.waveformView.getPlayPosition() + 5000;
      if (newPos > this.activity.maxPos) {
        newPos = this.activity.maxPos;
      }
      this.activity.waveformView.seekTo(newPos);
    } else {
      this.activity.endFieldView.requestFocus();
      this.activity.scrollTo(this.activity.endFieldView);
    }
  }
}
