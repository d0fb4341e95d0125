package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands for the device's MediaStore provider (authority "media"): audio and video rows of any
 * volume (.../audio/media[/id], .../video/media[/id]) in one SQLite table told apart by media_type.
 * Projection, selection, arguments and order go to SQLite as given; an insert fills in what the
 * device derives from _data (name, title, size, dates, bucket = folder path's lower case hashCode).
 */
public class MediaStoreProvider extends ContentProvider {
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static { // codes are MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO and _VIDEO
		MATCHER.addURI("media", "*/audio/media", 2);
		MATCHER.addURI("media", "*/audio/media/#", 2);
		MATCHER.addURI("media", "*/video/media", 3);
		MATCHER.addURI("media", "*/video/media/#", 3);
	}
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
				+ " _display_name TEXT, title TEXT, _size INTEGER, duration INTEGER, date_added INTEGER,"
				+ " date_modified INTEGER, mime_type TEXT, media_type INTEGER, bucket_id INTEGER,"
				+ " bucket_display_name TEXT, artist TEXT, is_music INTEGER, is_ringtone INTEGER,"
				+ " is_alarm INTEGER, is_notification INTEGER)");
		return true;
	}

	/** The media type, the row id of an item address, then the caller's selection. */
	private static String where(Uri uri, String selection) {
		return "media_type = ?" + (uri.getPathSegments().size() > 3 ? " AND _id = ?" : "")
				+ (selection == null ? "" : " AND (" + selection + ")");
	}

	private static String[] arguments(Uri uri, String[] selectionArgs) {
		List<String> arguments = new ArrayList<>(List.of("" + MATCHER.match(uri)));
		if (uri.getPathSegments().size() > 3) {
			arguments.add(uri.getLastPathSegment());
		}
		arguments.addAll(Arrays.asList(selectionArgs == null ? new String[0] : selectionArgs));
		return arguments.toArray(new String[0]);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query("files", projection, where(uri, selection), arguments(uri, selectionArgs),
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		File file = new File(values.getAsString("_data")).getAbsoluteFile();
		String name = file.getName();
		ContentValues row = new ContentValues();
		row.put("_display_name", name);
		row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
		row.put("_size", file.length());
		row.put("date_added", System.currentTimeMillis() / 1000);
		row.put("date_modified", file.lastModified() / 1000);
		row.put("bucket_id", file.getParent().toLowerCase().hashCode());
		row.put("bucket_display_name", file.getParentFile().getName());
		row.putAll(values); // what the caller gives wins
		row.put("media_type", MATCHER.match(uri));
		return ContentUris.withAppendedId(uri, db.insertOrThrow("files", null, row));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("files", values, where(uri, selection), arguments(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("files", where(uri, selection), arguments(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		try (Cursor cursor = query(uri, new String[] { "mime_type" }, null, null, null)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}
}
