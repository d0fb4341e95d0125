/*
 * Sets the start marker from the waveform's play position in milliseconds; only the markers are
 * refreshed here, not the time fields, and nothing happens before the waveform is ready.
 */
package gl.app.videotomp3;

import android.view.View;

class SetStartClickListener implements View.OnClickListener {
  final Ringtonemaker activity;
  
  SetStartClickListener(final Ringtonemaker activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(final View sender) {
    if (this.activity.waveformReady) {
      this.activity.startPos = this.activity.timeConverter.positionFromMillis(this.activity.waveformView.getPlayPosition());
      this.activity.updateMarkers();
    }
  }
}
