package gl.app.videotomp3;

import android.annotation.SuppressLint;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import gl.app.videotomp3.state.AppConfig;

import java.io.File;

class ConvertMessageHandler extends Handler {
  final VideoConvertActivity activity;
  
  ConvertMessageHandler(final VideoConvertActivity activity) {
    this.activity = activity;
  }
  
  @SuppressLint("NewApi")
  @Override
  public void handleMessage(final Message message) {
    String outputFileName;
    String[] separated;
    Log.i("VideoView", "Recieved message");
    separated = message.getData().getString("text").split("VideotoMP3");
    this.activity.converter.setTitle(separated[0] + "Video To Mp3");
    this.activity.removeDialog(1);
    outputFileName = AppConfig.currentOutputPath;
    // The file was written under an .mp4 name; "/x/song.mp4" becomes "/x/song.mp3" and the shared
    // path follows the rename, or keeps the old name if the rename fails.
    outputFileName = outputFileName.replace(".mp4", ".mp3");
    final File from = new File(AppConfig.currentOutputPath);
    final File to = new File(outputFileName);
    if (!from.renameTo(to))
      outputFileName = AppConfig.currentOutputPath;
    AppConfig.currentOutputPath = outputFileName;
    // The finish runnable is scheduled only after this scan completes.
    MediaScannerConnection.scanFile(this.activity.getApplicationContext(),
      new String[] {"" + outputFileName}, null,
      new MediaScanListener(this));
    Toast.makeText(this.activity.context, "Created", Toast.LENGTH_SHORT).show();
  }
}
