/*
 * Once the video is prepared, makes the slice bar span the whole duration in milliseconds, hooks
 * range changes to RangeChangeListener, seeks to 100 ms and then wires the play button.
 */
package gl.app.videotomp3;

import android.media.MediaPlayer;
import android.util.Log;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
  final VideoConvertActivity activity;
  
  VideoPreparedListener(final VideoConvertActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onPrepared(final MediaPlayer mp) {
    this.activity.sliceSeekBar.setSeekBarChangeListener(new RangeChangeListener(this));
    this.activity.sliceSeekBar.setMaxValue(mp.getDuration());
    this.activity.sliceSeekBar.setLeftProgress(0);
    this.activity.sliceSeekBar.setRightProgress(mp.getDuration());
    Log.d("TimeDu", mp.getDuration() + "");
    this.activity.videoView.seekTo(100);
    // The play button gets its listener only here, so this listener's toggle cannot run before the
    // video is prepared.
    this.activity.playButton.setOnClickListener(new PlayClickListener(this));
  }
}
