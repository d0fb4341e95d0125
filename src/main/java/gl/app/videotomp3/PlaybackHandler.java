/*
 * Drives the slice preview loop on the main thread: scheduleTick sends one message, and
 * handleMessage moves the slice bar to the video position. While the video plays before the right
 * slice edge, it reposts PlaybackTickRunnable every 50 ms, which calls scheduleTick again. When
 * playback stops or reaches the edge, it pauses, unblocks and resets the slice, and restores the
 * play icon.
 */
package gl.app.videotomp3;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class PlaybackHandler extends Handler {
  final VideoConvertActivity activity;
  /**
   * True while a tick message is queued, so repeated scheduleTick calls queue at most one message.
   */
  private boolean tickPending = false;
  private Runnable tickRunnable = new PlaybackTickRunnable(this);
  
  PlaybackHandler(final VideoConvertActivity activity) {
    this.activity = activity;
  }
  
  final void scheduleTick() {
    if (!this.tickPending) {
      this.tickPending = true;
      this.sendEmptyMessage(0);
    }
  }
  
  @Override
  public void handleMessage(final Message msg) {
    this.tickPending = false;
    this.activity.sliceSeekBar.setCurrentPosition(this.activity.videoView.getCurrentPosition());
    if (this.activity.videoView.isPlaying() &&
      (this.activity.videoView.getCurrentPosition() < this.activity.sliceSeekBar
        .getRightProgress())) {
      // Posted on the activity's timeHandler, not this handler; it comes back through
      // scheduleTick.
      this.activity.timeHandler.postDelayed(this.tickRunnable, 50);
    } else {
      if (this.activity.videoView.isPlaying()) {
        this.activity.videoView.pause();
        this.activity.isPlaying = false;
      }
      this.activity.sliceSeekBar.setSliceBlocked(false);
      this.activity.playButton.setBackgroundResource(R.drawable.play);
      this.activity.sliceSeekBar.resetSlice();
    }
  }
}
