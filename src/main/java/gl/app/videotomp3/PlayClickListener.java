/*
 * Play button handler, installed once the video is prepared; each tap toggles the activity's play
 * state.
 */
package gl.app.videotomp3;

import android.view.View;

class PlayClickListener implements android.view.View.OnClickListener {
  final VideoPreparedListener listener;
  
  PlayClickListener(final VideoPreparedListener listener) {
    this.listener = listener;
  }
  
  @Override
  public void onClick(final View v) {
    this.listener.activity.toggleButtonState();
  }
}
