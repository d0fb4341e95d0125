/*
 * Each time the slice range moves, shows both ends as formatted times and passes them to the
 * converter as start and end.
 */
package gl.app.videotomp3;

import gl.app.videotomp3.customview.RangeListener;

class RangeChangeListener implements RangeListener {
  final VideoPreparedListener listener;
  
  RangeChangeListener(final VideoPreparedListener listener) {
    this.listener = listener;
  }
  
  @Override
  public void onRangeChanged(final long min, final long max) {
    this.listener.activity.leftSeekText.setText(VideoConvertActivity.formatTime(min, true));
    this.listener.activity.rightSeekText.setText(VideoConvertActivity.formatTime(max, true));
    // min and max are in milliseconds, because VideoPreparedListener sets the bar's maximum to the
    // video duration; SaveClickListener divides them by 1000.
    this.listener.activity.converter.setStartTime(min);
    this.listener.activity.converter.setEndTime(max);
  }
}
