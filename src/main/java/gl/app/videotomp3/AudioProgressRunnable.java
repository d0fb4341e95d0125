/*
 * Polls the activity's media player on its handler, copying the current position into the seek bar
 * and, for audio types 0 and 1, into the time label.
 */
package gl.app.videotomp3;

import gl.app.videotomp3.state.AppConfig;

class AudioProgressRunnable implements Runnable {
  final AudioActivity activity;
  
  AudioProgressRunnable(final AudioActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void run() {
    this.activity.seekBar.setProgress(this.activity.mediaPlayer.getCurrentPosition());
    // The time label is refreshed only for audio types 0 and 1.
    if((AppConfig.audioType == 0) ||
      (AppConfig.audioType == 1)) {
      this.activity.curTimeText.setText(AudioActivity.formatTime(
        this.activity.seekBar.getProgress(), true));
    }

    // The shared progressRunnable is reposted, not this, so the 100 ms loop runs until it is
    // removed from the handler.
    this.activity.handler.postDelayed(this.activity.progressRunnable, 100);
  }
}
