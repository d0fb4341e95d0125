package host;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stands for the device's media scanner: each file, read by ffprobe, gets or refreshes its
 * MediaStore row (video when it has a picture stream, else audio); the callback then gets the path
 * and the row's address (null when the file is no media) from the main looper.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScannerConnection {

	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
			MediaScannerConnection.OnScanCompletedListener callback) {
		for (String path : paths) {
			Uri uri = scan(context.getContentResolver(), path);
			if (callback != null) {
				new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, uri));
			}
		}
	}

	private static Uri scan(ContentResolver resolver, String path) {
		Probe probe = Probe.read(path);
		if (probe == null) {
			return null;
		}
		Uri table = probe.hasVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		ContentValues values = new ContentValues();
		values.put("_data", path);
		values.put("duration", probe.durationMs);
		values.put("mime_type", (probe.hasVideo ? "video/" : "audio/")
				+ path.substring(path.lastIndexOf('.') + 1).toLowerCase().replace("mp3", "mpeg"));
		values.put("artist", probe.artist);
		values.put("is_music", !probe.hasVideo);
		if (probe.title != null) {
			values.put("title", probe.title);
		}
		values.put("_size", new File(path).length());
		values.put("date_modified", new File(path).lastModified() / 1000);
		try (Cursor row = resolver.query(table, new String[] { "_id" }, "_data = ?",
				new String[] { path }, null)) {
			if (row.moveToFirst()) { // a file scanned before keeps its row
				Uri uri = ContentUris.withAppendedId(table, row.getLong(0));
				resolver.update(uri, values, null, null);
				return uri;
			}
		}
		return resolver.insert(table, values);
	}
}
