/*
 * Sets the end marker from the waveform's play position in milliseconds, converted to a marker
 * position, then refreshes markers and time fields; does nothing until the waveform is ready.
 */
package gl.app.videotomp3;

import android.view.View;

class SetEndClickListener implements View.OnClickListener {
  final Ringtonemaker activity;
  
  SetEndClickListener(final Ringtonemaker activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View sender) {
    if (this.activity.waveformReady) {
      this.activity.endPos = this.activity.timeConverter.positionFromMillis(this.activity.waveformView.getPlayPosition());
      this.activity.updateMarkers();
      this.activity.updateTimeFields();
    }
  }
}
