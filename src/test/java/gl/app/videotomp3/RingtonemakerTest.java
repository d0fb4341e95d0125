/*
 * These Robolectric tests drive the ringtone editor: it loads an audio file's waveform in the
 * background, lets markers be set from the play position, typed seconds or step buttons, and saves
 * the marked range as a new file with a MediaStore row. setUp runs the splash screen first so the
 * app's folders exist and AppConfig holds their paths; song() then writes real audio into the
 * music folder. Loading and saving finish off the main thread, so await keeps idling the looper
 * and sleeping until a condition holds. Dialogs are read through ShadowDialog's latest one: a
 * ProgressDialog while loading, the make-default dialog after a save, and an AlertDialog for
 * errors.
 */
package gl.app.videotomp3;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import gl.app.videotomp3.state.AppConfig;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ringtone editor (J9). */
@RunWith(RobolectricTestRunner.class)
public class RingtonemakerTest {
    /**
     * The application whose shadow yields started intents and whose content resolver reaches
     * Host's MediaStore provider.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Host.setUp has to come before the splash start, which needs mounted storage and granted
        // permissions to make its folders.
        Host.setUp();
        // the app's start creates the folders and sets AppConfig; its Home start is taken off
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen starts home after four 500 ms steps, so 2000 ms is enough; the next
        // line takes that intent off the queue so each test's first read is its own.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        // Runs every task due now on the main looper without moving the clock, unlike
        // idleMainLooper with a duration.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while background work runs, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 s of wall-clock time, since background threads do not follow the
        // looper clock.
        long end = System.currentTimeMillis() + 30000;
        // Idling before each check lets results posted from background threads reach the
        // activity's fields; each failed check first asserts the deadline, then sleeps 50 ms so
        // the background work can progress.
        for (idle(); !condition.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Opens the editor on a file as the audio list's "Make as Ringtone" does. */
    private Ringtonemaker open(String path) {
        // The path goes in the "filename" extra; setup() runs create through resume, which starts
        // the load.
        return Robolectric.buildActivity(Ringtonemaker.class,
                new Intent(app, Ringtonemaker.class).putExtra("filename", path)).setup().get();
    }

    private Ringtonemaker load(String path) throws InterruptedException {
        Ringtonemaker editor = open(path);
        // waveformReady turns true only after the background load has handed its result to the
        // main thread.
        await(() -> editor.waveformReady);
        return editor;
    }

    private static void click(Ringtonemaker editor, int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private static String song(String name, int seconds) {
        // AppConfig.musicFolder was set by the splash screen in setUp; the returned path is the
        // written file.
        return Host.makeAudio(new File(AppConfig.musicFolder), name, seconds);
    }

    /** Saves and waits for the make-default dialog. */
    private static Dialog save(Ringtonemaker editor) throws InterruptedException {
        click(editor, R.id.saveButton);
        // Only the dialog shown after a save has button_make_default, so its appearance marks the
        // end of saving.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button_make_default) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the error dialog. */
    private static AlertDialog error() throws InterruptedException {
        // ProgressDialog is a subclass of AlertDialog, so it must be excluded or the loading
        // dialog would be taken for the error.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static int duration(File file) throws Exception {
        // Host's media info provider reports the file's real probed duration; prepare() must run
        // before getDuration() returns it.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(file.getPath());
        player.prepare();
        return player.getDuration();
    }

    /** The MediaStore row at the address (of the file, when given). */
    private ContentValues row(Uri uri, File file) {
        // With no file the whole address is queried, which for an item address is its single row;
        // with a file the rows are filtered by _data. Failing the moveToFirst check means no row
        // matched.
        try (Cursor cursor = app.getContentResolver().query(uri, null, file == null ? null : "_data = ?",
                file == null ? null : new String[] {file.getPath()}, null)) {
            assertTrue(cursor.moveToFirst());
            ContentValues row = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, row);
            return row;
        }
    }

    /** The choice in the make-default dialog; the app then opens My Ringtone and ends itself. */
    private Intent choose(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // The choice ends the app; Host's security manager turns that exit into a
        // SecurityException, which surfaces when the posted work runs here. The intent started
        // before the exit is still queued.
        assertThrows(SecurityException.class, RingtonemakerTest::idle);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), next.getComponent().getClassName());
        // "r" is the label the app passes so the audio screen opens on the ringtone list.
        assertEquals("r", next.getStringExtra("fromLabel"));
        return next;
    }

    @Test
    public void savesTheMarkedRangeAsTheDefaultRingtone() throws Exception {
        String song = song("song.mp3", 20);
        // the converter saved the song's thumbnail beside the music
        try (FileOutputStream out = new FileOutputStream(new File(AppConfig.musicThumbFolder, "song.jpg"))) {
            // An 8 by 8 JPEG named after the song stands in the music thumbnail folder; the save
            // must copy it into the ringtone thumbnail folder, checked further down.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Ringtonemaker editor = open(song);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The progress dialog is shown at once, before the background load ends.
        assertTrue(loading instanceof ProgressDialog);
        await(() -> editor.waveformReady);
        assertFalse(loading.isShowing());
        assertNotNull(editor.waveformImage.getDrawable());
        // For a 20 s song maxPos lands within 100 of 20000.
        assertEquals(20000, editor.maxPos, 100);

        // the set buttons take the play position
        click(editor, R.id.playButton);
        // Advancing the looper clock 3000 ms moves the shadow player's position by the same
        // amount, so it reads about 3000.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        int at = editor.waveformView.getPlayPosition();
        assertEquals(3000, at, 50);
        click(editor, R.id.setStartButton);
        // The play position in milliseconds is turned into a marker position through the waveform
        // view.
        assertEquals(editor.waveformView.positionFromMillis(at), editor.startPos);
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        at = editor.waveformView.getPlayPosition();
        // 3000 ms plus the next 5000 ms of play gives 8000.
        assertEquals(8000, at, 50);
        click(editor, R.id.setEndButton);
        assertEquals(editor.waveformView.positionFromMillis(at), editor.endPos);
        assertEquals(Ringtonemaker.formatSeconds(editor, editor.startPos), editor.startTimeInput.getText().toString());
        // A second tap on play pauses playback.
        click(editor, R.id.playButton);
        assertFalse(editor.waveformView.isPlaying());
        // Focus is given before the text is set, as when the user types into the field.
        editor.endTimeInput.requestFocus();
        editor.endTimeInput.setText("7");
        // Typing "7" moves the end marker to 7 s, replacing the 8000 ms set earlier.
        assertEquals(editor.waveformView.positionFromSeconds(7), editor.endPos);

        // Play previews the range from the start marker and stops at the end marker
        click(editor, R.id.playButton);
        assertTrue(editor.waveformView.isPlaying());
        // Previewing starts from the start marker, about 3000 ms, not from where playback was
        // paused.
        assertEquals(editor.waveformView.millisFromPosition(editor.startPos), editor.waveformView.getPlayPosition(), 50);
        // From about 3 s to 7 s is 4 s of play, so 5000 ms passes the end; playback stops and the
        // position equals the end marker exactly.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertFalse(editor.waveformView.isPlaying());
        assertEquals(editor.waveformView.millisFromPosition(editor.endPos), editor.waveformView.getPlayPosition());

        Dialog choice = save(editor);
        // The ringtone takes the song's base name with an .m4a extension in the ringtone folder.
        File ringtone = new File(AppConfig.ringtoneFolder, "song.m4a");
        // The range length in milliseconds; the written file must last that long, within 100 ms.
        int length = editor.waveformView.millisFromPosition(editor.endPos - editor.startPos);
        assertEquals(length, duration(ringtone), 100);
        assertTrue(new File(AppConfig.ringtoneThumbFolder, "song.jpg").isFile());

        Intent next = choose(choice, R.id.button_make_default);
        assertEquals(app.getString(R.string.default_ringtone_success_message), ShadowToast.getTextOfLatestToast());
        // With no file given, row() reads the single row the default ringtone address points to.
        ContentValues row = row(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE), null);
        assertEquals(ringtone.getPath(), row.getAsString("_data"));
        assertTrue(row.getAsBoolean("is_ringtone"));
        // The row's duration must equal the range length exactly.
        assertEquals(length, (int) row.getAsInteger("duration"));
        assertEquals(ringtone.getPath(), next.getStringExtra("audiopath"));
    }

    @Test
    public void loadReportsAnUnsupportedTypeAndAnUnreadableFile() throws Exception {
        File notes = new File(AppConfig.musicFolder, "notes.xyz");
        Files.write(notes.toPath(), "text".getBytes());
        open(notes.getPath());
        // The message is the bad_extension_error text followed by a space and the file's
        // extension.
        assertEquals(app.getString(R.string.bad_extension_error) + " xyz",
                shadowOf(error()).getMessage().toString());

        File broken = new File(AppConfig.musicFolder, "broken.mp3");
        // The name ends in .mp3 but the bytes are plain text, so reading fails.
        Files.write(broken.toPath(), "no sound here".getBytes());
        Ringtonemaker editor = open(broken.getPath());
        AlertDialog error = error();
        assertEquals(app.getString(R.string.read_error), shadowOf(error).getMessage().toString());
        // The error text on the editor carries the exception's class name.
        assertTrue(editor.errorTextView.getText().toString().contains("IOException"));
        // its OK closes the editor and ends the app
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK handler ends the app; the exit surfaces as a SecurityException once its work
        // runs.
        assertThrows(SecurityException.class, RingtonemakerTest::idle);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void rewindForwardStayInTheSoundAndTypedSecondsMoveTheMarkers() throws Exception {
        // A 12 s tune gives maxPos near 12000.
        Ringtonemaker editor = load(song("tune.mp3", 12));
        int max = editor.maxPos;
        // Each forward tap adds 5000, and the third is held to maxPos: 0 to 5000, 10000, then max.
        int[] forward = {5000, 10000, max};
        for (int expected : forward) {
            click(editor, R.id.forwardButton);
            assertEquals(expected, editor.waveformView.getPlayPosition());
        }
        // Rewind from max subtracts 5000 each time; the third would go below zero and is held at
        // 0.
        int[] rewind = {max - 5000, max - 10000, 0};
        for (int expected : rewind) {
            click(editor, R.id.rewindButton);
            assertEquals(expected, editor.waveformView.getPlayPosition());
        }

        editor.startTimeInput.requestFocus();
        editor.startTimeInput.setText("2.5");
        assertEquals(editor.waveformView.positionFromSeconds(2.5), editor.startPos);
        // Moving the start marker to 2.5 s shifts the start label right of the left edge.
        assertTrue(editor.startFieldView.getTranslationX() > 0);
        // Neither "2.5s" nor the empty text reads as seconds, so the start marker keeps 2.5 s.
        editor.startTimeInput.setText("2.5s");
        editor.startTimeInput.setText("");
        assertEquals(editor.waveformView.positionFromSeconds(2.5), editor.startPos);
    }

    @Test
    public void saveFallsBackToWavAndReportsWhenNoNameIsFree() throws Exception {
        Ringtonemaker editor = load(song("tune.mp3", 3));
        // a dangling link takes the .m4a name: no file there, yet ffmpeg cannot write to it
        Path m4a = Paths.get(AppConfig.ringtoneFolder, "tune.m4a");
        Files.createSymbolicLink(m4a, Paths.get(AppConfig.ringtoneFolder, "gone", "tune.m4a"));
        // With the markers untouched the whole sound is saved, so the .wav lasts about maxPos.
        Dialog choice = save(editor);
        File wav = new File(AppConfig.ringtoneFolder, "tune.wav");
        assertEquals(editor.maxPos, duration(wav), 50);
        // The fallback file is registered in MediaStore with the audio/wav type.
        assertEquals("audio/wav", row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, wav).getAsString("mime_type"));
        // keeping the default ringtone still opens My Ringtone with the new file
        assertEquals(wav.getPath(), choose(choice, R.id.button_keep_default).getStringExtra("audiopath"));
        // Keeping the default leaves the default ringtone unset, so no address comes back.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

        Files.delete(m4a);
        // This takes tune.m4a and tune1.m4a through tune99.m4a, a hundred names in all, so the
        // save finds no free name and reports it in an error dialog.
        for (int i = 0; i < 100; i++) {
            assertTrue(new File(AppConfig.ringtoneFolder, "tune" + (i == 0 ? "" : i) + ".m4a").createNewFile());
        }
        click(editor, R.id.saveButton);
        assertEquals(app.getString(R.string.no_unique_filename), shadowOf(error()).getMessage().toString());
    }
}
