package gl.app.videotomp3;

import android.view.View;

/**
 * Jumps waveform playback 5000 back, floored at minPos; before the waveform is ready it focuses
 * and scrolls to the start field instead.
 */
class RewindClickListener implements View.OnClickListener {
  final Ringtonemaker activity;
  
  RewindClickListener(final Ringtonemaker activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View sender) {
    if (this.activity.waveformReady) {
      // Example: at 3000 with minPos 0, -2000 is raised to 0.
      int newPos = this.activity.waveformView.getPlayPosition() - 5000;
      if (newPos < this.activity.minPos) {
        newPos = this.activity.minPos;
      }
      this.activity.waveformView.seekTo(newPos);
    } else {
      this.activity.startFieldView.requestFocus();
      this.activity.scrollTo(this.activity.startFieldView);
    }
  }
}
