/*
 * A Robolectric test of the video picker. scanVideo writes real videos through Host and scans them
 * into Host's MediaStore provider, and the picker then lists the videos in one section per folder.
 * The test walks the view tree to read the headers and durations in drawing order. It then taps
 * cells to check three cases: a video with no sound or a deleted file shows a toast and stays, a
 * playable one opens the converter with its path and MediaStore id, and the back button returns
 * home.
 */
package gl.app.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import host.Host;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPickerTest {
	/**
	 * The application whose shadow yields started intents and whose resolver reaches Host's
	 * MediaStore provider.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Host.setUp mounts storage, grants permissions and installs the MediaStore provider that
		// the scanned videos go into.
		Host.setUp();
	}

	/** Writes a video and has it scanned into MediaStore, as a device would; its path. */
	static String scanVideo(String folder, String name, int seconds, boolean withSound) {
		// The folder is relative to the external storage root; withSound adds a tone track, so a
		// video made without it has no audio at all.
		String path = Host.makeVideo(new File(Environment.getExternalStorageDirectory(), folder), name,
				seconds, withSound);
		MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[] { path }, null, null);
		// Idling the main looper runs whatever the scan posted before the path is returned.
		ShadowLooper.idleMainLooper();
		return path;
	}

	/** The views under root, in drawing order. */
	static List<View> views(View root) {
		// A depth-first walk: each view comes before its children, and children follow in index
		// order, which matches their drawing order.
		List<View> found = new ArrayList<>();
		found.add(root);
		// For a view that is not a ViewGroup the condition fails at once, so only the view itself
		// is returned.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(views(((ViewGroup) root).getChildAt(i)));
		}
		return found;
	}

	@Test
	@Config(qualifiers = "h1000dp") // a screen tall enough for every row
	public void foldersBecomeSectionsAndATapOpensTheConverter() throws Exception {
		String older = scanVideo("Trip", "beach.mp4", 2, true);
		// DATE_ADDED is stored in whole seconds, so a sleep over one second gives the second video
		// a larger value and places it first.
		Thread.sleep(1100); // DATE_ADDED counts seconds
		String newer = scanVideo("Trip", "hill.mp4", 3, true);
		scanVideo("Silent", "mute.mp4", 1, false);
		// Buckets are keyed by the hash of the lowercased parent path, so Old/Trip forms its own
		// section even though its name matches Trip.
		scanVideo("Old/Trip", "pier.mp4", 4, true); // another folder of the same name
		SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();

		// each folder: its header, then its videos newest first with h:mm:ss durations
		List<String> shown = new ArrayList<>();
		Map<String, View> cells = new HashMap<>();
		for (View view : views(activity.findViewById(R.id.list))) {
			// Headers and durations go into one list in drawing order, so each header is followed
			// by its folder's videos.
			if (view.getId() == R.id.tvHeader || view.getId() == R.id.tvVideoDuration) {
				shown.add(((TextView) view).getText().toString());
			} else if (view.getId() == R.id.flVideoCell) {
				// Cells are keyed by their duration text; the four videos last 1 to 4 s, so every
				// key is distinct.
				cells.put(((TextView) view.findViewById(R.id.tvVideoDuration)).getText().toString(), view);
				assertNotNull(((ImageView) view.findViewById(R.id.ivVideoThumb)).getDrawable());
			}
		}
		String sections = String.join(",", shown);
		// Trip lists hill (3 s) before beach (2 s): newest first.
		assertTrue(sections, sections.contains("Trip,00:00:03,00:00:02"));
		assertTrue(sections, sections.contains("Silent,00:00:01"));
		assertTrue(sections, sections.contains("Trip,00:00:04"));
		// Three headers plus four durations make 7; any merged or extra section would change the
		// count.
		assertEquals(sections, 7, shown.size());

		// The mute video shows the no-audio toast and nothing starts.
		cells.get("00:00:01").performClick(); // no sound
		assertEquals("! This video not contain audio ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		// a video removed since the list was made is taken as one without sound
		assertTrue(new File(older).delete());
		cells.get("00:00:02").performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(app).getNextStartedActivity());

		cells.get("00:00:03").performClick();
		Intent convert = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoConvertActivity.class.getName(), convert.getComponent().getClassName());
		assertEquals(newer, convert.getStringExtra("inputFileName"));
		// The artist extra holds the four-letter text "null", not a missing value.
		assertEquals("null", convert.getStringExtra("inputArtistName"));
		// The albumId extra must equal the video's MediaStore _id, read back here by its path.
		try (Cursor row = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "_data = ?", new String[] { newer }, null)) {
			row.moveToFirst();
			assertEquals(row.getString(0), convert.getStringExtra("albumId"));
		}
		// Opening the converter also finishes the picker.
		assertTrue(activity.isFinishing());

		activity.findViewById(R.id.rvBack).performClick();
		// 300 ms of looper time lets the back tap's delayed start of home run.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals(HomeScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
