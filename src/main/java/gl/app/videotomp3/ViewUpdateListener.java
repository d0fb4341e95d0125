/*
 * Passes waveform view updates on to Ringtonemaker, refreshing its time fields on every onUpdate.
 */
package gl.app.videotomp3;

class ViewUpdateListener implements gl.app.videotomp3.view.UpdateListener {
  final Ringtonemaker activity;
  
  ViewUpdateListener(final Ringtonemaker activity) {
    this.activity = activity;
  }
  
  @Override
  public void onUpdate() {
    this.activity.updateTimeFields();
  }
}
