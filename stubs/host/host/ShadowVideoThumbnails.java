/*
 * Gives a video row's first frame, from a PNG ffmpeg writes, at full size; this stub ignores kind,
 * unlike the platform, which sizes thumbnails by kind.
 */
package host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Stands for the device's video thumbnails: the first frame of the row's video, by ffmpeg. */
@Implements(MediaStore.Video.Thumbnails.class)
public class ShadowVideoThumbnails {

	@Implementation
	protected static Bitmap getThumbnail(ContentResolver resolver, long id, int kind,
			BitmapFactory.Options options) throws IOException {
		try (Cursor cursor = resolver.query(ContentUris.withAppendedId(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), new String[] { "_data" }, null, null, null)) {
			File frame = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frame" + id + ".png");
			if (!cursor.moveToFirst() || Probe.run("ffmpeg", "-nostdin", "-y", "-i", cursor.getString(0),
					"-frames:v", "1", frame.getPath()) == null) {
				return null;
			}
			byte[] png = Files.readAllBytes(frame.toPath());
			return BitmapFactory.decodeByteArray(png, 0, png.length, options);
		}
	}
}
