/*
 * Drives the ringtone editor screen. onCreate wires the views, the buttons and the interstitial
 * ad, then loadFromFile starts ConvertThread behind a progress dialog. When loading ends,
 * finishLoading selects the whole sound and draws the waveform. From then on, the click listeners,
 * the time field watcher and waveformView's update listener move the markers through updateMarkers
 * and updateTimeFields. waveformReady gates playback and saving until that point. saveRingtone
 * hands the marked range to RingtoneMakerThread, and afterSavingRingtone registers the written
 * file and sends the user's choice to RingtoneResultHandler.
 */
package gl.app.videotomp3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import gl.app.videotomp3.media.AudioExtractor;
import gl.app.videotomp3.state.AppConfig;
import gl.app.videotomp3.view.WaveformView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Ringtone editor. Loads the file named by the "filename" extra, shows its waveform with start,
 * end and play markers, plays the marked range, and saves it into the ringtone folder. Marker
 * positions (startPos, endPos) are frame numbers of the sound; play positions, minPos and maxPos
 * are milliseconds; the time fields show seconds.
 */
public class Ringtonemaker extends android.support.v7.app.AppCompatActivity {
    /**
     * Height of the waveform bitmap in density-independent pixels; finishLoading multiplies it by
     * the screen density, so at density 2.0 it becomes 240 pixels.
     */
    static final int WAVEFORM_HEIGHT_DP = 120;

    /**
     * Created while the activity is built on the main thread, so runnables posted to it run on the
     * UI thread.
     */
    Handler handler = new Handler();
    AudioExtractor soundFile;
    WaveformView waveformView;
    /**
     * After finishLoading this is the same object as waveformView; every conversion between marker
     * positions, milliseconds and seconds goes through it.
     */
    WaveformView timeConverter;
    File inputFile;
    File thumbnailFile;
    ProgressDialog progressDialog;
    Dialog loadingDialog;
    String errorMessage;
    String errorText;
    TextView errorTextView;
    TextView infoText;
    TextView saveTimeText;
    EditText startTimeInput;
    EditText endTimeInput;
    View startFieldView;
    View endFieldView;
    View playPositionView;
    ImageView waveformImage;
    ScrollView scrollView;
    Button playButton;
    /**
     * updateTimeFields removes it from handler and then runs it directly; onDestroy removes it
     * again.
     */
    Runnable updateRunnable = new UpdateFieldsRunnable(this);
    int startPos;
    int endPos;
    int lastStartPos;
    int lastEndPos;
    int minPos;
    int maxPos;
    int progress;
    long lastLoadUpdateTime;
    long lastSaveUpdateTime;
    double saveSeconds;
    boolean waveformReady;
    boolean startEnabled;
    boolean endEnabled;
    /**
     * volatile, so a write made on one thread is seen by other threads without locking.
     */
    volatile boolean keepLoading;
    volatile boolean cancelled;
    volatile boolean keepSaving;

    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    com.google.android.gms.ads.AdListener adListener = new RingtoneAdListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtonemaker);
        scrollView = (ScrollView) findViewById(R.id.ringtoneScroll);
        infoText = (TextView) findViewById(R.id.ringtoneInfo);
        errorTextView = (TextView) findViewById(R.id.ringtoneError);
        waveformImage = (ImageView) findViewById(R.id.waveformImage);
        startFieldView = findViewById(R.id.startMarker);
        endFieldView = findViewById(R.id.endMarker);
        playPositionView = findViewById(R.id.playMarker);
        startTimeInput = (EditText) findViewById(R.id.startTimeInput);
        endTimeInput = (EditText) findViewById(R.id.endTimeInput);
        TimeFieldWatcher timeFieldWatcher = new TimeFieldWatcher(this);
        startTimeInput.addTextChangedListener(timeFieldWatcher);
        endTimeInput.addTextChangedListener(timeFieldWatcher);
        playButton = (Button) findViewById(R.id.playButton);
        playButton.setOnClickListener(new PreviewClickListener(this));
        findViewById(R.id.rewindButton).setOnClickListener(new RewindClickListener(this));
        findViewById(R.id.forwardButton).setOnClickListener(new ForwardClickListener(this));
        findViewById(R.id.setStartButton).setOnClickListener(new SetStartClickListener(this));
        findViewById(R.id.setEndButton).setOnClickListener(new SetEndClickListener(this));
        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting rather than saving inline lets this click callback return before
                // DeferredSaveRunnable runs on the main thread.
                handler.post(new DeferredSaveRunnable(Ringtonemaker.this));
            }
        });

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.inid));
        interstitialAd.setAdListener(adListener);
        // Requested now, so the ad can load while the sound is loading; loadInterstitial skips the
        // request if one is already pending or loaded.
        loadInterstitial();

        // The "filename" extra must be present, because new File(null) throws NullPointerException
        // and the activity then fails to start.
        inputFile = new File(getIntent().getStringExtra("filename"));
        infoText.setText(inputFile.getName());
        loadFromFile();
    }

    /**
     * Starts ConvertThread behind a progress bar; Cancel or back stops the load and closes the
     * editor.
     */
    void loadFromFile() {
        // Reset before the thread starts, so a new load does not see flags left over from a
        // cancelled one.
        keepLoading = true;
        cancelled = false;
        lastLoadUpdateTime = getCurrentTime();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.ringtone_loading);
        progressDialog.setCancelable(true);
        // Back, which setCancelable(true) allows, reaches SaveCancelListener; the Cancel button
        // reaches CancelDialogListener.
        progressDialog.setOnCancelListener(new SaveCancelListener(this));
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.ringtone_cancel),
                new CancelDialogListener(this));
        progressDialog.show();
        new ConvertThread(this, new SaveProgressBarListener(this)).start();
    }

    /** Runs on the UI thread once the sound and its waveform are ready. */
    void finishLoading() {
        waveformReady = true;
        // Aliasing keeps the conversions on the same object that draws and plays.
        timeConverter = waveformView;
        waveformView.setUpdateListener(new ViewUpdateListener(this));
        minPos = 0;
        // minPos and maxPos span the whole sound in milliseconds, while startPos and endPos span
        // it in marker positions, from 0 to getPositionCount().
        maxPos = waveformView.getDuration();
        startPos = 0;
        endPos = waveformView.getPositionCount();
        lastStartPos = -1;
        lastEndPos = -1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The bitmap is as wide as the screen and WAVEFORM_HEIGHT_DP tall, for example 1080 by 240
        // pixels at density 2.0; the int cast drops any fraction.
        waveformImage.setImageBitmap(waveformView.draw(metrics.widthPixels,
                (int) (WAVEFORM_HEIGHT_DP * metrics.density)));
        updateMarkers();
        updateTimeFields();
    }

    void updateMarkers() {
        placeMarker(startFieldView, startPos);
        placeMarker(endFieldView, endPos);
    }

    /** Moves the play marker and refreshes the play button and the time fields. */
    void updateTimeFields() {
        // The play position arrives in milliseconds and is converted to a marker position, so all
        // three markers share one scale.
        placeMarker(playPositionView, timeConverter.positionFromMillis(waveformView.getPlayPosition()));
        playButton.setText(waveformView.isPlaying() ? R.string.ringtone_pause : R.string.ringtone_play);
        // Removing any queued run first means the fields are refreshed now and a pending post does
        // not repeat the refresh.
        handler.removeCallbacks(updateRunnable);
        updateRunnable.run();
    }

    /**
     * Maps a position in 0..count to an offset across the image less the marker's own width, so a
     * marker at count ends flush with the right edge. For example, count 1000, image 1080 px,
     * marker 40 px and position 500 give 500 * 1040 / 1000 = 520 px. Positions outside the range
     * are clamped, and a count of 0 keeps the marker at 0 instead of dividing by zero.
     */
    private void placeMarker(View marker, int position) {
        int count = waveformView.getPositionCount();
        int shown = Math.max(0, Math.min(position, count));
        marker.setTranslationX(count == 0 ? 0
                : (float) shown * (waveformImage.getWidth() - marker.getWidth()) / count);
    }

    /**
     * Scrolls only vertically, so that the top of view meets the top of the scroll view. The rect
     * is first moved from view's coordinates into the scroll view's, since view may sit inside
     * nested children.
     */
    void scrollTo(View view) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        scrollView.offsetDescendantRectToMyCoords(view, rect);
        scrollView.smoothScrollTo(0, rect.top);
    }

    long getCurrentTime() {
        // Milliseconds from the monotonic nanosecond clock, so the difference between two calls is
        // unaffected by changes to the wall clock.
        return System.nanoTime() / 1000000;
    }

    /** Plays from the given marker position to the end marker, or pauses when playing. */
    static void playFrom(Ringtonemaker activity, int position) {
        // Taps before the waveform is ready are ignored.
        if (!activity.waveformReady) {
            return;
        }
        if (activity.waveformView.isPlaying()) {
            activity.waveformView.pause();
        } else {
            // Both ends are marker positions converted to milliseconds; playback always stops at
            // endPos, whatever position it starts from.
            activity.waveformView.play(activity.timeConverter.millisFromPosition(position),
                    activity.timeConverter.millisFromPosition(activity.endPos));
        }
    }

    /** Seconds with two decimals and a dot, as TimeFieldWatcher parses them back. */
    static String formatSeconds(Ringtonemaker activity, int position) {
        // Locale.US keeps the decimal point even where the default locale would print a comma; a
        // position at 1.5 seconds gives "1.50".
        return String.format(Locale.US, "%.2f", activity.timeConverter.secondsFromPosition(position));
    }

    static void setStatusText(Ringtonemaker activity, CharSequence text) {
        activity.infoText.setText(text);
    }

    /** Saves the marked range with the source file's name as title. */
    void saveRingtone() {
        // Ignored until loading has finished, because startPos and endPos are only set then.
        if (!waveformReady) {
            return;
        }
        // Pausing first stops the preview from playing on behind the save dialog.
        waveformView.pause();
        String name = inputFile.getName();
        // Only a dot after the first character counts: "song.mp3" gives "song", "a.b.mp3" gives
        // "a.b", and ".mp3" stays whole, so the title is never empty.
        CharSequence title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.ringtone_saving);
        progressDialog.setIndeterminate(true);
        // Indeterminate, and back does not dismiss it while RingtoneMakerThread works.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The range is passed in marker positions, not milliseconds, together with the ringtone
        // type.
        new RingtoneMakerThread(this, title, startPos, endPos, RingtoneManager.TYPE_RINGTONE).start();
    }

    /**
     * A free path in the ringtone folder: title plus extension, with 1, 2 ... added while the name
     * is taken; null when none of 100 names is free.
     */
    static String createOutputPath(Ringtonemaker activity, CharSequence title, String extension) {
        // extension is appended as given, so it must include its dot. For "song" and ".m4a" the
        // candidates are song.m4a, song1.m4a, and so on up to song99.m4a.
        for (int i = 0; i < 100; i++) {
            String path = AppConfig.ringtoneFolder + "/" + title + (i == 0 ? "" : "" + i) + extension;
            if (!new File(path).exists()) {
                return path;
            }
        }
        return null;
    }

    /** Adds the saved file to MediaStore as a ringtone and offers to make it the default. */
    void afterSavingRingtone(CharSequence title, String outPath, int length) {
        File outFile = new File(outPath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, outFile.getName());
        values.put(MediaStore.MediaColumns.SIZE, outFile.length());
        // The type comes from the extension alone: a .wav path is audio/wav, and any other path is
        // labelled audio/mp4.
        values.put(MediaStore.MediaColumns.MIME_TYPE, outPath.endsWith(".wav") ? "audio/wav" : "audio/mp4");
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        // length is in marker positions and is stored in milliseconds; DATE_ADDED, just above, is
        // in seconds, hence the division by 1000.
        values.put(MediaStore.Audio.Media.DURATION, timeConverter.millisFromPosition(length));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        // getContentUriForPath chooses the internal or the external audio table according to where
        // outPath lies.
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(outPath), values);

        final RingtoneResultHandler resultHandler = new RingtoneResultHandler(this, uri, outPath);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_make_default);
        // Not cancelable, so the user can only leave through one of the two buttons.
        dialog.setCancelable(false);
        // One listener serves both buttons; the id of the pressed button travels in arg1, and
        // RingtoneResultHandler tells the two choices apart by it.
        View.OnClickListener choiceListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Message message = Message.obtain(resultHandler);
                message.arg1 = view.getId();
                message.sendToTarget();
            }
        };
        dialog.findViewById(R.id.button_make_default).setOnClickListener(choiceListener);
        dialog.findViewById(R.id.button_keep_default).setOnClickListener(choiceListener);
        dialog.show();
    }

    /** Shows the error; its OK button closes the editor. */
    static void reportError(Ringtonemaker activity, Exception e, CharSequence message) {
        // The message is logged with the exception's stack trace; setCancelable(false) makes OK
        // the only way out of the dialog.
        Log.e("RingtoneMaker", "Error: " + message, e);
        new AlertDialog.Builder(activity).setTitle(R.string.ringtone_error_title).setMessage(message)
                .setPositiveButton(android.R.string.ok, new ExitDialogListener(activity))
                .setCancelable(false).show();
    }

    static void reportErrorResource(Ringtonemaker activity, Exception e, int messageResource) {
        reportError(activity, e, activity.getResources().getText(messageResource));
    }

    /**
     * Saves the thumbnail as a JPEG named name.jpg where AudioAdapter looks for ringtone
     * thumbnails, replacing a file of that name.
     */
    static void saveRingtoneThumbnail(Ringtonemaker activity, Bitmap bitmap, String name) {
        File frame;
        // Uses external storage when it is mounted, otherwise the app's private files folder. The
        // .rThumb folder is not created here, so writing there needs it to exist already.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            frame = new File(Environment.getExternalStorageDirectory()
                    + "/Video To Mp3/Ringtone/.rThumb/", name + ".jpg");
        } else {
            frame = new File(activity.getFilesDir(), name + ".jpg");
        }
        if (frame.exists()) {
            frame.delete();
        }
        try {
            FileOutputStream stream = new FileOutputStream(frame);
            // JPEG quality 90 on a scale of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            // Failures are only printed; the caller receives neither an exception nor a result.
            e.printStackTrace();
        }
    }

    void loadInterstitial() {
        // Skipped while a request is pending or an ad is already loaded, so repeated calls never
        // start a second request.
        if (!(interstitialAd.isLoading() || interstitialAd.isLoaded())) {
            interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        }
    }

    @Override
    protected void onPause() {
        // waveformView is still null if the activity pauses before loading has set it.
        if (waveformView != null) {
            waveformView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops queued field updates, so none of them runs after the activity is destroyed.
        handler.removeCallbacks(updateRunnable);
        super.onDestroy();
    }
}
