/*
 * Screen for trimming a chosen video before conversion. It plays the video in a VideoView bounded
 * by a slice seek bar, offers a bitrate spinner, and opens a name dialog on save. On first
 * creation the input path, video id and artist come from intent extras; otherwise a Converter
 * comes from getLastNonConfigurationInstance. isPlaying and the play button image are kept in step
 * by toggleButtonState, and PlaybackHandler is scheduled whenever playback starts. Helper classes
 * such as SaveClickListener, ConvertMessageHandler and ConvertFinishRunnable receive this
 * activity.
 */
package gl.app.videotomp3;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;

import gl.app.videotomp3.customview.OnRippleCompleteListener;
import gl.app.videotomp3.customview.RippleView;
import gl.app.videotomp3.customview.VideoSliceSeekBar;
import gl.app.videotomp3.state.AppConfig;
import gl.app.videotomp3.state.Converter;
import gl.app.videotomp3.service.VideoToMp3Service;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class VideoConvertActivity extends android.support.v7.app.AppCompatActivity implements
		AdapterView.OnItemSelectedListener, OnRippleCompleteListener {
	/**
	 * Bitrate values offered by the spinner, in this order.
	 */
	static final String[] BITRATES = new String[] { "128", "192", "320" };
	String bitrate, outputPath;
	Converter converter = new Converter();
	Button playButton;
	private TextView titleText;
	Dialog dialog;
	/**
	 * Tracks the play button image rather than the VideoView itself; toggleButtonState flips both
	 * together.
	 */
	Boolean isPlaying = false;
	VideoView videoView;
	// bitrate spinner
	private VideoSpinnerAdapter spinnerAdapter;
	Spinner bitrateSpinner;
	RippleView saveRipple, backRipple;
	Handler handler = new Handler();
	VideoSliceSeekBar sliceSeekBar;
	TextView leftSeekText, rightSeekText;
	String inputArtistName, fileName, durationSeconds, startSeconds;
	Context context;
	private AdView adView;
	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	com.google.android.gms.ads.AdRequest adRequest;

	long videoId;

	private PlaybackHandler playbackHandler = new PlaybackHandler(this);
	Handler timeHandler = new Handler();

	/**
	 * Example: 3725000 ms gives hrs 1, min 62, sec 5, so "1:02:05", or "01:02:05" with
	 * padHours. Hours of 10 or more are never padded.
	 */
	public static String formatTime(long milliSeconds, boolean padHours) {
		long hrs = milliSeconds / 3600000;
		long min = milliSeconds / 60000;
		// sec subtracts whole minutes, not hours, so it stays between 0 and 59, while minutes are
		// shown modulo 60 below.
		long sec = (milliSeconds - ((60 * min) * 1000)) / 1000;

		String str = padHours && hrs < 10 ? "0" : "";
		str += hrs + ":";

		if (min % 60 < 10) {
			str += "0";
		}
		str += min % 60 + ":";
		if (sec < 10) {
			str += "0";
		}
		str += sec;

		return str;
	}

	private void saveThumbnail(Bitmap bitmap, String fileName) {
		FileOutputStream stream;
		String state = Environment.getExternalStorageState();
		// The .jpg suffix is added here, so callers pass a bare name.
		fileName = fileName + ".jpg";
		File frame = null;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			frame = new File(Environment.getExternalStorageDirectory()
					+ "/Video To Mp3/Music/.mThumb/", fileName);
		} else {
			frame = new File(getFilesDir(), fileName);
		}

		// If the result file exists, remove it before a new file
		// is recorded
		new Random().nextInt(10000);
		if (frame.exists()) {
			frame.delete();
		}
		try {
			Log.e("", ":::: File name ::::" + frame);

			stream = new FileOutputStream(frame);
			// Compress must always be JPEG
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			stream.flush();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Lets other classes in the package reach the private instance saveThumbnail.
	 */
	static void saveThumbnail(VideoConvertActivity activity, Bitmap bitmap, String fileName) {
		activity.saveThumbnail(bitmap, fileName);
	}

	private void initViews() {
		leftSeekText = (TextView) findViewById(R.id.tvLeftSeek);
		rightSeekText = (TextView) findViewById(R.id.tvRightSeek);
		titleText = (TextView) findViewById(R.id.tvTitle);
		// fileName is set by onCreate from the intent before this method runs; on the
		// retained-Converter path it is not set.
		titleText.setText(fileName);
		sliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seekbarVideo);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		playButton = (Button) findViewById(R.id.btnPlay);
		videoView = (VideoView) findViewById(R.id.videoview);
		// Rippler Click Listener
		backRipple = (RippleView) findViewById(R.id.rvBack);
		saveRipple = (RippleView) findViewById(R.id.rvSave);
		backRipple.setOnRippleCompleteListener(this);
		saveRipple.setOnRippleCompleteListener(this);

		// adMob initialization
		adView = (AdView) this.findViewById(R.id.ad_view);
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		String adUnitID = getResources().getString(R.string.inid);
		interstitialAd.setAdUnitId(adUnitID);

		adRequest = new com.google.android.gms.ads.AdRequest.Builder()
				.addTestDevice(
						com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
				.build();

		// The listener is attached before the first load request, so it receives that load's
		// events.
		interstitialAd.setAdListener(adListener);
		adView.loadAd(adRequest);
		loadInterstitialAd();

		spinnerAdapter = new VideoSpinnerAdapter(this, this,
				android.R.layout.simple_spinner_item, // Layout for every row
														// in the
														// list. You can use
														// simple_spinner_item
														// also
				BITRATES); // List of values
		bitrateSpinner = (Spinner) findViewById(R.id.spinner1); // storing
																// data
		bitrateSpinner.setAdapter(spinnerAdapter);
		// onItemSelected has an empty body, so selecting a bitrate has no effect in the code shown
		// here.
		bitrateSpinner.setOnItemSelectedListener(this);

	}

	// Initialize video display layout and add click listeners when needed
	private void initVideoView() {
		videoView.setVideoPath(converter.getInputPath());

		videoView.setOnPreparedListener(new VideoPreparedListener(this));

		converter.setDuration(videoView.getDuration());
	}

	// Toggle play/pause button to correct states and correct video state
	final void toggleButtonState() {
		if (isPlaying != true) {
			playButton.setBackgroundResource(R.drawable.pause);
			isPlaying = true;
		} else {
			playButton.setBackgroundResource(R.drawable.play);
			isPlaying = false;
		}
		togglePlayer();
	}

	// Basic play / pause toggle for video
	private void togglePlayer() {
		if (videoView.isPlaying()) {
			videoView.pause();
			// Pausing unblocks the slice handles and stops the bar's progress, so the user can
			// drag the bounds again.
			sliceSeekBar.setSliceBlocked(false);
			sliceSeekBar.stopProgress();
		} else {
			// Playback always restarts at the slice's left bound. The slice is blocked while
			// playing, and PlaybackHandler is scheduled to tick.
			videoView.seekTo(sliceSeekBar.getLeftProgress());
			videoView.start();
			sliceSeekBar.setSliceBlocked(true);
			sliceSeekBar.startProgress(sliceSeekBar.getLeftProgress());
			playbackHandler.scheduleTick();
		}
	}

	@Override
	public void onBackPressed() {
		// stop video if it playing
		if (videoView.isPlaying()) {
			toggleButtonState();
		}

		// Goes to SelectVideoActivity explicitly and finishes, rather than relying on the back
		// stack.
		Intent videotomp3Intent = new Intent(VideoConvertActivity.this,
				SelectVideoActivity.class);
		startActivity(videotomp3Intent);
		finish();
	}

	protected Handler progressHandler = new ConvertMessageHandler(
			this);

	Runnable finishRunnable = new ConvertFinishRunnable(this);

	final Intent createServiceIntent() {
		Intent t = new Intent(this, VideoToMp3Service.class);
		return t;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake while this window is visible, so long playback or conversion
		// isn't cut off by sleep.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_convert);
		this.context = this;

		// creates the variables for the services
		outputPath = Environment.getExternalStorageDirectory().getAbsoluteFile()
				+ "/AUDIO_" + System.currentTimeMillis() + ".mp4";

		Object data = getLastNonConfigurationInstance();
		// A non-null value is cast to Converter. The extras are then skipped, so videoId, fileName
		// and inputArtistName keep their defaults.
		if (data != null) {
			converter = (Converter) data;
		} else {
			Intent myIntent = getIntent();
			Bundle extras = myIntent.getExtras();
			// The input path is stored in static AppConfig state as well as in the Converter.
			AppConfig.inputFilePath = extras.getString("inputFileName");
			// The video id arrives in the "albumId" string extra. A non-numeric value throws
			// NumberFormatException.
			videoId = Long.parseLong(extras.getString("albumId"));
			inputArtistName = extras.getString("inputArtistName");
			converter.setInputPath(AppConfig.inputFilePath);
			// getName keeps the extension; for example, "/x/clip.mp4" gives "clip.mp4".
			fileName = new File(AppConfig.inputFilePath).getName();
			Log.d("filename", fileName);
		}

		initViews();
		initVideoView();
	}

	// Custom hide / show animations for Dialog
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 builds a cancelable spinner progress dialog and id 2 builds the name-input dialog.
		// Any other id returns whatever the dialog field already holds, which may be null.
		switch (id) {
		case 1:
			// do the work to define the progress Dialog
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("converting into mp3");
			((ProgressDialog) dialog).setIndeterminate(false);
			((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(true);
			break;
		case 2:
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			// Uses PauseDialogAnimation for the show and hide transitions on a transparent,
			// untitled window.
			dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			dialog.setContentView(R.layout.input_dialog);
			final EditText edt = (EditText) dialog.findViewById(R.id.edtInput);
			final TextView txtCharCount = (TextView) dialog
					.findViewById(R.id.txtCharCount);
			// NameLengthWatcher receives the input field and the counter view, so it can update
			// the count as the name is typed.
			edt.addTextChangedListener(new NameLengthWatcher(this, edt, txtCharCount));
			TextView yes = (TextView) dialog.findViewById(R.id.btnOk);
			TextView no = (TextView) dialog.findViewById(R.id.btnCancle);
			// Click Events [Yes and No]
			yes.setOnClickListener(new SaveClickListener(this, edt));
			no.setOnClickListener(new CancelNameClickListener(this));
			break;

		default:
			break;
		}
		return dialog;
	}

	@Override
	public void onRippleComplete(RippleView rippleView) {
		if (rippleView == backRipple) {
			onBackPressed();

		} else if (rippleView == saveRipple) {
			// showDialog(2) calls onCreateDialog the first time and reuses that dialog on later
			// calls. The soft keyboard is then forced open for the name field.
			showDialog(2);
			InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (mgr != null) {
				mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
			// Playback is paused so the video doesn't keep running behind the name dialog.
			if (videoView.isPlaying()) {
				toggleButtonState();
			}
		}
	}

	// Spinner Bit rate selection
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long id) {
	}

	// No need to use this at all
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	// listener for Ad
	com.google.android.gms.ads.AdListener adListener = new VideoConvertAdListener(this);

	protected void loadInterstitialAd() {
		// No new request is made while one is pending or an ad is already loaded.
		if (!(interstitialAd.isLoading() || interstitialAd
				.isLoaded())) {
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
					.build();
			interstitialAd.loadAd(adRequest);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

}
