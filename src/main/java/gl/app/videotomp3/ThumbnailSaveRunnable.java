/*
 * After a ringtone is written, this calls afterSavingRingtone with the title, the output path and
 * the frame count endFrame minus startFrame. It then copies the source's music thumbnail, if one
 * exists, as a ringtone thumbnail named after the output file. The thumbnail is found by the base
 * name of the intent's "filename" extra.
 */
package gl.app.videotomp3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;

class ThumbnailSaveRunnable implements Runnable {
	final String outputFilename;

	final RingtoneMakerThread parentClass;

	ThumbnailSaveRunnable(RingtoneMakerThread parentClass, String outputFilename) {
		this.parentClass = parentClass;
		this.outputFilename = outputFilename;
	}

	public void run() {
		parentClass.activity.afterSavingRingtone(parentClass.title, outputFilename, parentClass.endFrame - parentClass.startFrame);
		Bitmap thumbnail;
		String fileNameWithoutExtension = "";
		try {
			Log.e("", "File Output Path" + outputFilename);

			String inputFileName = parentClass.activity.getIntent().getStringExtra("filename");

			fileNameWithoutExtension = inputFileName.substring(inputFileName
					.lastIndexOf("/") + 1);
			// Example: "/sdcard/a/clip.mp4" gives "clip". A missing extra or a name with no dot
			// throws and ends the run; afterSavingRingtone has already run by then.
			fileNameWithoutExtension = fileNameWithoutExtension.substring(0,
					fileNameWithoutExtension.lastIndexOf("."));
		} catch (Exception e) {
			return;
		}
		try {
			String state = Environment.getExternalStorageState();

			if (Environment.MEDIA_MOUNTED.equals(state)) {
				parentClass.activity.thumbnailFile = new File(Environment.getExternalStorageDirectory()
						+ "/Video To Mp3/Music/.mThumb/", fileNameWithoutExtension
						+ ".jpg");
			} else {
				// When external storage isn't mounted, the app's private files directory is used
				// instead.
				parentClass.activity.thumbnailFile = new File(parentClass.activity.getFilesDir(),
						fileNameWithoutExtension + ".jpg");
			}

			if (parentClass.activity.thumbnailFile.exists()) {
				thumbnail = BitmapFactory.decodeFile(parentClass.activity.thumbnailFile.getAbsolutePath());

				String name = outputFilename.substring(outputFilename
						.lastIndexOf("/") + 1);
				// Example: the output "/x/song.mp3" gives the thumbnail name "song".
				name = name.substring(0, name.lastIndexOf("."));
				Ringtonemaker.saveRingtoneThumbnail(parentClass.activity, thumbnail, name);
			}
		} catch (Exception e) {

		}
	}
}
