/*
 * Drives the saved-audio list through its real entry point. Tones are written into the app's Music
 * or Ringtone folder and scanned into MediaStore; then Home is built, its My Music or My Ringtone
 * entry is tapped, and the started intent opens AudioActivity. The tests read the rows of its
 * recycler view, work the player's buttons and seek bar, and pick entries from a row's popup menu,
 * checking files, MediaStore rows and started intents. setUp runs the splash before each test, and
 * open keeps the activity controller in list so a test can destroy that screen later.
 */
package gl.app.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import gl.app.videotomp3.state.FileSizeFormatter;
import host.Host;

/** J7 (audio list and player), J8 (row menu) and the delete rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a screen tall enough for every row
public class AudioListTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private File music, ringtones;
	private ActivityController<AudioActivity> list;

	@Before
	public void setUp() {
		Host.setUp();
		// The splash creates the app's folders, the thumbnail folders included, so scan and the
		// thumbnail writes below have somewhere to put files.
		Robolectric.buildActivity(SplashActivity.class).setup();
		music = new File(Environment.getExternalStorageDirectory(), "Video To Mp3/Music");
		ringtones = new File(Environment.getExternalStorageDirectory(), "Video To Mp3/Ringtone");
	}

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** Writes tones of 3, 4, ... s and scans them a second apart (date_added counts seconds): the last is newest. */
	private String[] scan(File dir, String... names) throws Exception {
		String[] paths = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			if (i > 0) {
				// More than a second between files gives each its own date_added; the list orders
				// newest first, and equal seconds would leave that order open.
				Thread.sleep(1100);
			}
			// Lengths rise by one second per file: three names give 3, 4 and 5 s, which the
			// duration checks rely on.
			paths[i] = Host.makeAudio(dir, names[i], 3 + i);
			MediaScannerConnection.scanFile(app, new String[] { paths[i] }, null, null);
		}
		// Lets the main looper run what the scans left pending before any rows are read.
		idle(0);
		return paths;
	}

	/** Taps My Music (type 0) or My Ringtone (type 1) on Home and opens the list it starts. */
	private AudioActivity open(int type) {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		(type == 0 ? home.myMusicRipple : home.ringtoneRipple).performClick();
		// Runs 300 ms of main-looper time so whatever the tap queued has run before the next
		// started activity is read.
		idle(300);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(AudioActivity.class.getName(), intent.getComponent().getClassName());
		// Kept in the field so a test can destroy this same activity afterwards.
		list = Robolectric.buildActivity(AudioActivity.class, intent).setup();
		return list.get();
	}

	private long id(String path) {
		try (Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "_data = ?", new String[] { path }, null)) {
			// The path must already have been scanned; the first matching row's id is what the
			// share and ringtone URIs are built from.
			row.moveToFirst();
			return row.getLong(0);
		}
	}

	private static ViewGroup rows(AudioActivity activity) {
		return activity.recyclerView;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Opens a row's menu with its more button and taps an item of the popup; that item. */
	private static MenuItem pick(AudioActivity activity, int row, int id) {
		rows(activity).getChildAt(row).findViewById(R.id.more).performClick();
		// The more button opens a popup whose content is a ListView of MenuItems. The loop stops
		// only at a matching id, so the id must be one of that row's menu items.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int position = 0;; position++) {
			MenuItem item = (MenuItem) menu.getAdapter().getItem(position);
			if (item.getItemId() == id) {
				// Clicking by position with no view runs the list's item-click handling for that
				// entry.
				menu.performItemClick(null, position, 0);
				return item;
			}
		}
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle(0);
	}

	private static String title(AudioActivity activity) {
		return activity.titleText.getText().toString();
	}

	@Test
	public void myMusicListsNewestFirstAndPlays() throws Exception {
		String[] paths = scan(music, "one.mp3", "two.mp3", "three.mp3");
		// A JPEG in .mThumb named like the track, without its extension, gives that row a
		// thumbnail; a row without one shows the mp3sign background, as the two.mp3 check
		// confirms.
		File thumb = new File(music, ".mThumb/three.jpg");
		try (FileOutputStream out = new FileOutputStream(thumb)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		AudioActivity activity = open(0);
		assertEquals("MY MUSIC", activity.musicNameText.getText().toString());
		assertEquals(3, rows(activity).getChildCount());
		View first = rows(activity).getChildAt(0);
		// three.mp3 was scanned last, so it heads the list, and its 5 s tone shows as 00:00:05.
		assertEquals("three.mp3", text(first, R.id.cuTxtMusicName));
		assertEquals("00:00:05", text(first, R.id.cuTxtDuration));
		assertEquals(FileSizeFormatter.format(new File(paths[2]).length()), text(first, R.id.cuTxtSize));
		assertTrue(((ImageView) first.findViewById(R.id.ivPhotoThumb)).getDrawable() != null);
		View second = rows(activity).getChildAt(1);
		assertEquals("two.mp3", text(second, R.id.cuTxtMusicName));
		assertEquals(R.drawable.mp3sign,
				shadowOf(second.findViewById(R.id.ivPhotoThumb).getBackground()).getCreatedFromResId());
		assertEquals("one.mp3", text(rows(activity).getChildAt(2), R.id.cuTxtMusicName));
		// the first row waits in the player
		assertEquals("three.mp3", title(activity));
		assertEquals("00:00:05", activity.durationText.getText().toString());
		activity.playButton.performClick();
		assertTrue(activity.mediaPlayer.isPlaying());
		activity.playButton.performClick();
		assertFalse(activity.mediaPlayer.isPlaying());
		// next and previous wrap around
		for (String name : new String[] { "two.mp3", "one.mp3", "three.mp3" }) {
			// Starting from three.mp3 at index 0, next steps through two.mp3 and one.mp3, then
			// wraps back to three.mp3.
			activity.nextButton.performClick();
			assertEquals(name, title(activity));
		}
		// From index 0, previous wraps to the last row, one.mp3.
		activity.prevButton.performClick();
		assertEquals("one.mp3", title(activity));
		// The player was paused before next and prev, and it is playing now, so changing tracks
		// starts playback.
		assertTrue(activity.mediaPlayer.isPlaying());
		// a tap on a row plays it
		rows(activity).getChildAt(1).findViewById(R.id.item).performClick();
		idle(300);
		assertEquals("two.mp3", title(activity));
		assertEquals("00:00:04", activity.durationText.getText().toString());
		assertTrue(activity.mediaPlayer.isPlaying());
		// the seek bar seeks to 2 s (the player finishes a seek on the looper), the time label follows
		activity.seekBar.setProgress(2000);
		// setProgress alone only moves the bar; the seek happens when the touch ends. One more
		// second of playing then gives 2 s + 1 s = 00:00:03.
		activity.onStopTrackingTouch(activity.seekBar);
		idle(1000);
		assertEquals("00:00:03", activity.curTimeText.getText().toString());
		// binding row 0 again, as scrolling back to the top does, leaves the chosen track playing
		activity.adapter.notifyDataSetChanged();
		idle(100);
		assertEquals("two.mp3", title(activity));
		assertTrue(activity.mediaPlayer.isPlaying());
		// paused, back returns to Home, and leaving the screen releases the player
		activity.playButton.performClick();
		// Held so its state can still be read after the activity is destroyed.
		MediaPlayer player = activity.mediaPlayer;
		activity.backRipple.performClick();
		idle(300);
		assertEquals(HomeScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Destroying through the controller runs the screen's teardown; the shadow reaching END
		// shows that the player was released.
		list.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// no ringtones yet: the no-music panel
		AudioActivity empty = open(1);
		assertEquals("MY RINGTONE", empty.musicNameText.getText().toString());
		assertEquals(View.VISIBLE, empty.noMusicLayout.getVisibility());
		assertEquals(View.GONE, empty.musicListLayout.getVisibility());
		assertEquals(View.GONE, empty.playerLayout.getVisibility());
	}

	@Test
	public void rowMenuSharesDeletesAndMakesRingtones() throws Exception {
		String[] paths = scan(music, "old.mp3", "new.mp3");
		File thumb = new File(music, ".mThumb/new.jpg");
		assertTrue(thumb.createNewFile());
		AudioActivity activity = open(0);
		pick(activity, 0, R.id.Share_file);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("audio/*", send.getType());
		assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id(paths[1])),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
		// delete, once confirmed
		pick(activity, 0, R.id.delete_file);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Want to delete it?", shadowOf(confirm).getMessage().toString());
		// Confirming removes the file, its thumbnail and its MediaStore row. The list drops to one
		// row, and the player moves to the remaining track.
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(paths[1]).exists());
		assertFalse(thumb.exists());
		try (Cursor left = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_data" }, null, null, null)) {
			assertEquals(1, left.getCount());
			left.moveToFirst();
			assertEquals(paths[0], left.getString(0));
		}
		assertEquals(1, rows(activity).getChildCount());
		assertEquals("old.mp3", text(rows(activity).getChildAt(0), R.id.cuTxtMusicName));
		assertEquals("old.mp3", title(activity));
		// music: the ringtone editor opens on the file
		assertEquals("Make as Ringtone", pick(activity, 0, R.id.Make_Ringtones).getTitle().toString());
		// On the music list the same menu id is titled Make as Ringtone; it opens Ringtonemaker
		// with the path in "filename" and finishes the list.
		Intent editor = shadowOf(app).getNextStartedActivity();
		assertEquals(Ringtonemaker.class.getName(), editor.getComponent().getClassName());
		assertEquals(paths[0], editor.getStringExtra("filename"));
		assertTrue(activity.isFinishing());
		// a ringtone: becomes the default one
		String tone = scan(ringtones, "tone.mp3")[0];
		AudioActivity list = open(1);
		// On the ringtone list the entry sets the file's MediaStore URI as the default ringtone
		// straight away and shows a toast.
		assertEquals("Set as Ringtone", pick(list, 0, R.id.Make_Ringtones).getTitle().toString());
		assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id(tone)),
				RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
		assertEquals("Set Ringtone successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteKeepsSkippingInsideTheListAndReportsAFileItCannotDelete() throws Exception {
		String[] paths = scan(music, "one.mp3", "two.mp3", "three.mp3");
		AudioActivity activity = open(0);
		// The file is removed outside the app, so the app's own delete of it reports an error.
		assertTrue(new File(paths[1]).delete()); // gone behind the app's back
		pick(activity, 1, R.id.delete_file);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The error dialog follows the confirmation, yet the row is still dropped from the list.
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error in deleting file", shadowOf(error).getMessage().toString());
		// the row goes all the same, and next/previous wrap on the two left
		assertEquals(2, rows(activity).getChildCount());
		assertEquals("three.mp3", title(activity));
		// The rows left are three.mp3 at index 0 and one.mp3 at index 1. Next goes to one.mp3,
		// then wraps to three.mp3; previous from three.mp3 wraps to one.mp3.
		for (String name : new String[] { "one.mp3", "three.mp3" }) {
			activity.nextButton.performClick();
			assertEquals(name, title(activity));
		}
		activity.prevButton.performClick();
		assertEquals("one.mp3", title(activity));
		// Dismissing the error with its positive button finishes the list screen.
		press(error, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
