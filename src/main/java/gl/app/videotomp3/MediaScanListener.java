package gl.app.videotomp3;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Once the media scan finishes, posts the activity's finish runnable 100 ms later on its time
 * handler.
 */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
  final ConvertMessageHandler handler;
  
  MediaScanListener(final ConvertMessageHandler handler) {
    this.handler = handler;
  }
  
  @Override
  public void onScanCompleted(final String path, final Uri uri) {
    this.handler.activity.timeHandler.postDelayed(this.handler.activity.finishRunnable, 100);
  }
}
