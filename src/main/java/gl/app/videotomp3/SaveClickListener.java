/*
 * Save button of the name dialog. With a non-empty name it points the shared output path at an
 * .mp4 file in the external storage music folder, saves a video thumbnail under that name, and
 * builds the ffmpeg arguments from the slice and chosen bitrate. It then starts the conversion
 * service with a Messenger to progressHandler, shows progress dialog 1 and toggles the keyboard.
 * An empty name only turns the hint into a red prompt. ConvertMessageHandler later renames the
 * .mp4 output to .mp3.
 */
package gl.app.videotomp3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Messenger;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import gl.app.videotomp3.state.AppConfig;

class SaveClickListener implements View.OnClickListener {
  final VideoConvertActivity activity;
  final EditText nameInput;
  
  SaveClickListener(final VideoConvertActivity activity, final EditText nameInput) {
    this.activity = activity;
    this.nameInput = nameInput;
  }
  
  @Override
  public void onClick(final View v) {
    String thumbName;
    if (this.nameInput.getText().length() > 0) {
      this.activity.removeDialog(2);
      // Example: the name "song" gives the external storage directory plus "/Video To
      // Mp3/Music/song.mp4".
      AppConfig.currentOutputPath =
        Environment.getExternalStorageDirectory() + "/Video To Mp3/Music/" +
          this.nameInput.getText() + ".mp4";
      Log.d("Save Path", "" + AppConfig.currentOutputPath);
      thumbName = this.nameInput.getText().toString();
      final Bitmap thumb =
        MediaStore.Video.Thumbnails.getThumbnail(this.activity.getContentResolver(), this.activity.videoId,
          MediaStore.Video.Thumbnails.MINI_KIND, null);
      Log.e("", "Bitmap" + thumb);
      VideoConvertActivity.saveThumbnail(this.activity, thumb, thumbName);

      // These fields carry ffmpeg's argument strings.
      this.activity.bitrate = "" + this.activity.bitrateSpinner.getSelectedItem();
      // Start and end are cut to whole seconds separately: a slice from 1500 to 9900 ms gives
      // start "1" and duration 9 - 1 = "8".
      this.activity.startSeconds = "" + (this.activity.converter.getStartTime() / 1000L);
      Log.d("starttime", this.activity.startSeconds);
      this.activity.durationSeconds = "" + ((this.activity.converter.getEndTime() / 1000L) - (this.activity.converter.getStartTime() / 1000L));
      Log.d("durattion", this.activity.durationSeconds);
      // -y overwrites an existing output, -ss before -i seeks the input, -vn drops the video,
      // -acodec copy keeps the audio stream as it is, and -t caps the length.
      AppConfig.ffmpegArgs =
        new String[] {"ve", "-y", "-ss", this.activity.startSeconds, "-i", AppConfig.inputFilePath,
          "-vn", "-acodec", "copy", "-t", this.activity.durationSeconds, "-ab", this.activity.bitrate,
          AppConfig.currentOutputPath};

      final Intent intent = this.activity.createServiceIntent();
      intent.putExtra("inputFileName", AppConfig.inputFilePath);
      intent.putExtra("outputFileName", AppConfig.currentOutputPath);
      Log.d("Start du", "" + (this.activity.converter.getStartTime() / 1000L));
      Log.d("End du", "" + this.activity.converter.getDuration());
      // These long extras repeat the whole-second values used in the argument strings.
      intent.putExtra("start", (this.activity.converter.getStartTime() / 1000L));
      intent.putExtra("duration",
        ((this.activity.converter.getEndTime() / 1000L) - (this.activity.converter.getStartTime() / 1000L)));
      intent.putExtra("messenger", new Messenger(this.activity.progressHandler));
      this.activity.startService(intent);
      this.activity.showDialog(1);
      final InputMethodManager imm =
        (InputMethodManager) this.activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
      }
    } else {
      // The hint changes only while it shows one of these two texts; the second is the one set
      // here, so later taps keep it red.
      if (this.nameInput.getHint().equals("Enter Music Name") ||
        this.nameInput.getHint().equals("Plase enter the project name")) {
        this.nameInput.setHint("Plase enter the project name");
        this.nameInput.setHintTextColor(Color.RED);
      }
    }
  }
}
