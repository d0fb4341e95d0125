/*
 * Exercises the convert screen. A 6 s video is scanned into MediaStore, its cell is tapped in
 * SelectVideoActivity, and VideoConvertActivity is built from the intent that tap started. One
 * test trims a range, previews it, picks a bitrate, names the file and follows the work through
 * VideoToMp3Service to an .mp3 listed in My Music; the other checks the name dialog's rules.
 * Dialog id 2 is the name dialog and id 1 the progress dialog, both read through the activity's
 * shadow.
 */
package gl.app.videotomp3;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import gl.app.videotomp3.customview.VideoSliceSeekBar;
import gl.app.videotomp3.service.VideoToMp3Service;
import gl.app.videotomp3.state.AppConfig;

import host.Host;
import host.Probe;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final String music = Environment.getExternalStorageDirectory() + "/Video To Mp3/Music/";
	private String video;
	private VideoConvertActivity activity;

	@Before
	public void setUp() {
		Host.setUp();
		// Saving writes the thumbnail into this folder.
		new File(music, ".mThumb").mkdirs(); // as the splash leaves it
		video = VideoPickerTest.scanVideo("Camera", "clip.mp4", 6, true);
		// Tapping the first video cell starts VideoConvertActivity, and the intent taken from the
		// application shadow carries the chosen video.
		Robolectric.buildActivity(SelectVideoActivity.class).setup().get().findViewById(R.id.flVideoCell).performClick();
		activity = Robolectric.buildActivity(VideoConvertActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		ShadowLooper.idleMainLooper(); // the video is prepared
	}

	private Dialog openNameDialog() {
		activity.saveRipple.performClick();
		ShadowLooper.idleMainLooper(300, MILLISECONDS);
		return ShadowDialog.getLatestDialog();
	}

	private int background() {
		return shadowOf(activity.playButton.getBackground()).getCreatedFromResId();
	}

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void aRangeOfTheVideoIsPreviewedAndSavedIntoMyMusic() throws Exception {
		VideoSliceSeekBar bar = activity.sliceSeekBar;
		// The right handle starts at the clip's full length, 6000 ms give or take 100.
		assertEquals(6000, bar.getRightProgress(), 100);
		assertEquals("00:00:00", text(activity.leftSeekText));
		assertEquals("00:00:06", text(activity.rightSeekText));

		bar.setLeftProgress(2000);
		bar.setRightProgress(5000);
		assertEquals("00:00:02", text(activity.leftSeekText));
		assertEquals("00:00:05", text(activity.rightSeekText));
		// Moving the handles sets the converter's range in milliseconds, the same values the
		// labels show as 2 and 5 seconds.
		assertEquals(2000, activity.converter.getStartTime());
		assertEquals(5000, activity.converter.getEndTime());

		// play previews from the range's start and stops at its end
		activity.playButton.performClick();
		assertTrue(activity.videoView.isPlaying());
		assertEquals(R.drawable.pause, background());
		// Playing from 2000 ms, one second of looper time puts the video near 3000 ms.
		ShadowLooper.idleMainLooper(1000, MILLISECONDS);
		assertEquals(3000, activity.videoView.getCurrentPosition(), 100);
		// Another 2.5 s would reach 5500 ms, but playback stops at the range end of 5000 ms and
		// the button returns to the play icon.
		ShadowLooper.idleMainLooper(2500, MILLISECONDS);
		assertFalse(activity.videoView.isPlaying());
		assertEquals(5000, activity.videoView.getCurrentPosition(), 100);
		assertEquals(R.drawable.play, background());
		// a second tap pauses
		activity.playButton.performClick();
		// The first tap starts playback; half a second later the next tap pauses it.
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		activity.playButton.performClick();
		assertFalse(activity.videoView.isPlaying());
		assertEquals(R.drawable.play, background());

		assertEquals(3, activity.bitrateSpinner.getCount());
		assertEquals("128 192 320", activity.bitrateSpinner.getItemAtPosition(0) + " "
				+ activity.bitrateSpinner.getItemAtPosition(1) + " " + activity.bitrateSpinner.getItemAtPosition(2));
		activity.bitrateSpinner.setSelection(1);

		Dialog dialog = openNameDialog();
		((EditText) dialog.findViewById(R.id.edtInput)).setText("Holiday");
		// The counter shows the name's length, padded to two digits, out of 30: "Holiday" has 7
		// characters, so it reads "07/30".
		assertEquals("07/30", text(dialog.findViewById(R.id.txtCharCount)));
		dialog.findViewById(R.id.btnOk).performClick();
		assertNull(shadowOf(activity).getDialogById(2)); // removeDialog (Robolectric's does not dismiss)
		assertTrue(shadowOf(activity).getDialogById(1) instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(new File(music, ".mThumb/Holiday.jpg").length() > 0);
		// -ss is the start, 2000 ms giving 2; -t is the length, (5000 - 2000) / 1000 = 3; -ab is
		// the chosen 192; the output is the dialog's name with .mp4, in Music.
		assertArrayEquals(new String[] { "ve", "-y", "-ss", "2", "-i", video, "-vn", "-acodec", "copy", "-t", "3",
				"-ab", "192", music + "Holiday.mp4" }, AppConfig.ffmpegArgs);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(VideoToMp3Service.class.getName(), service.getComponent().getClassName());

		// J6: the service converts off the main thread and replies; the screen finishes the file
		Robolectric.buildService(VideoToMp3Service.class, service).create().startCommand(0, 1);
		// Robolectric only records startService, so the service is built from the recorded intent
		// and its command delivered by hand.
		boolean exited = false;
		// Polls for up to 30 s. Sleeping lets the service's thread run ffmpeg, and idling the
		// looper delivers its reply to the screen; the loop ends once the finishing step's exit
		// surfaces.
		for (long end = System.currentTimeMillis() + 30000; !exited && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			try {
				ShadowLooper.idleMainLooper(200, MILLISECONDS);
			} catch (SecurityException e) { // ConvertFinishRunnable's System.exit
				exited = true;
			}
		}
		assertTrue(exited);
		assertEquals("Created", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getDialogById(1));
		// The .mp4 is gone after the rename, and the .mp3 lasts the trimmed 3 s, within 150 ms.
		assertFalse(new File(music, "Holiday.mp4").exists());
		assertEquals(3000, Probe.read(music + "Holiday.mp3").durationMs, 150);

		Intent myMusic = shadowOf(app).getNextStartedActivity();
		assertEquals(AudioActivity.class.getName(), myMusic.getComponent().getClassName());
		// My Music is started with fromLabel "vtom"; built from that intent, the list shows the
		// new file.
		assertEquals("vtom", myMusic.getStringExtra("fromLabel"));
		AudioActivity list = Robolectric.buildActivity(AudioActivity.class, myMusic).setup().get();
		View row = VideoPickerTest.views(list.findViewById(R.id.my_recycler_Audio)).stream()
				.filter(view -> view.getId() == R.id.cuTxtMusicName).findFirst().get();
		assertEquals("Holiday.mp3", text(row));
	}

	@Test
	public void nameDialogRules() {
		Dialog dialog = openNameDialog();
		EditText name = dialog.findViewById(R.id.edtInput);
		// an empty name turns the hint red and saves nothing
		dialog.findViewById(R.id.btnOk).performClick();
		// An empty name only swaps in this hint text and turns it red; the dialog stays open.
		assertEquals("Plase enter the project name", name.getHint().toString());
		assertEquals(Color.RED, name.getCurrentHintTextColor());
		assertTrue(dialog.isShowing());
		// from ten characters on the counter needs no padding
		name.setText("0123456789");
		// Ten characters fill both digits, so no zero is added.
		assertEquals("10/30", text(dialog.findViewById(R.id.txtCharCount)));
		// cancel closes the dialog without saving
		dialog.findViewById(R.id.btnCancle).performClick();
		// Cancel removes the dialog and starts no service.
		assertNull(shadowOf(activity).getDialogById(2));
		assertNull(shadowOf(app).getNextStartedService());
	}
}
