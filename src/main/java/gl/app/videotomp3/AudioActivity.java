/*
 * Shows the audio files this app saved in its Music or Ringtone folder in a list, and plays them
 * with one shared MediaPlayer, a seek bar and play, previous and next buttons. onCreate reads the
 * launching intent to set AppConfig.audioType and creates the player, and only then calls
 * initViews, which queries MediaStore and hands the cursor to AudioAdapter. That adapter calls
 * playAudio and skipTrack back on this activity. While audio plays, progressRunnable reposts
 * itself on handler every 100 ms to move the seek bar and time text. Every pause, completion or
 * exit path removes it from handler. Banner and interstitial ads are loaded alongside, and the
 * interstitial is offered when the screen is destroyed.
 */
package gl.app.videotomp3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import gl.app.videotomp3.adapter.AudioAdapter;
import gl.app.videotomp3.customview.RippleView;
import gl.app.videotomp3.customview.OnRippleCompleteListener;
import gl.app.videotomp3.state.AppConfig;

import java.io.IOException;

public class AudioActivity extends android.support.v7.app.AppCompatActivity implements MediaPlayer.OnCompletionListener,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnRippleCompleteListener {

	TextView musicNameText;
	RecyclerView recyclerView;
	Cursor cursor;
	TextView curTimeText, durationText;
	TextView titleText;
	SeekBar seekBar;
	public MediaPlayer mediaPlayer;
	public Button playButton, nextButton,prevButton;
	ImageButton backButton;
	LinearLayout noMusicLayout,musicListLayout,playerLayout;
	AudioAdapter adapter;
	Context context;
	ImageLoader imageLoader;
	String audioPath = "";
	public Handler handler = new Handler();
	Handler uiHandler = new Handler();
	RippleView backRipple;
	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	private AdView adView;
	com.google.android.gms.ads.AdRequest adRequest;
	com.google.android.gms.ads.AdListener adListener = new AudioAdListener(this);
	
	/**
	 * Splits a millisecond count into hours, total minutes and leftover seconds. Minutes are
	 * printed modulo 60 and the hour part is always included. For example, 3723000 gives hr 1, min
	 * 62 and sec 3, so the result is "01:02:03" with hours true and "1:02:03" with hours false.
	 */
	public static String formatTime(long time, boolean hours) {

		long hr = time / (60 * 60000);
		long min = time / 60000;
		long sec = (time - min * 60 * 1000) / 1000;
		String secondString = "";
		String hrString = "";

		if (hours && hr < 10)
			hrString = "0";
		hrString = hrString + hr + ":";
		if (min % 60 < 10)
			secondString = "0" + (min % 60) + ":";
		else
			secondString = "" + (min % 60) + ":";
		if (sec < 10)
			secondString = secondString + "0" + sec;
		else
			secondString = secondString + sec;

		return hrString + secondString;
	}
	
	/**
	 * The title text depends on AppConfig.audioType, so onCreate must set that value before this
	 * runs.
	 */
	private void initViews() {
		
		musicNameText=(TextView)findViewById(R.id.cuTxtMusicName);
		if(AppConfig.audioType==0)
			musicNameText.setText("MY MUSIC");
		else if(AppConfig.audioType==1)
			musicNameText.setText("MY RINGTONE");

		
		curTimeText = (TextView) findViewById(R.id.cuTxtCurTime);
		durationText = (TextView) findViewById(R.id.cuTxtToDuration);
		titleText = (TextView) findViewById(R.id.cuTitle);
		seekBar = (SeekBar) findViewById(R.id.sbVideo);
		seekBar.setOnSeekBarChangeListener(this);
		
		noMusicLayout=(LinearLayout)findViewById(R.id.nomuisc);
		musicListLayout=(LinearLayout)findViewById(R.id.musiclist);
		playerLayout=(LinearLayout)findViewById(R.id.playerView);
		
		backRipple = (RippleView) findViewById(R.id.rvBack);
		 backRipple.setOnRippleCompleteListener(this);
		
		playButton = (Button) findViewById(R.id.btnPlay);
		prevButton = (Button) findViewById(R.id.btnPrevious);
		nextButton = (Button) findViewById(R.id.btnNext);
		playButton.setBackgroundResource(R.drawable.player_play_btn);
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		
		recyclerView = (RecyclerView) findViewById(R.id.my_recycler_Audio);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(llm);
		RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
		 animator.setAddDuration(1000L);
		 animator.setRemoveDuration(1000L);
			 recyclerView.setItemAnimator(animator);
			
		// The list and player are shown only when the query returns at least one row; otherwise
		// only the empty-state layout is visible.
		queryAudioFiles();
		if(cursor.getCount()>0){
			noMusicLayout.setVisibility(View.GONE);
			musicListLayout.setVisibility(View.VISIBLE);
			playerLayout.setVisibility(View.VISIBLE);
			adapter = new AudioAdapter(imageLoader, context, cursor, audioPath);
			if(adapter==null)
				Log.d("adp", "null");
			recyclerView.setAdapter(adapter);
			// mediaPlayer must already exist here, which is why onCreate creates it before calling
			// initViews.
			mediaPlayer.setOnCompletionListener(this);
		}else{
			noMusicLayout.setVisibility(View.VISIBLE);
			musicListLayout.setVisibility(View.GONE);
			playerLayout.setVisibility(View.GONE);
		}

		// Banner and interstitial ads
		this.adView = (AdView) findViewById(R.id.ad_view);
		this.interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		String interstitialAdsId  = getResources().getString(R.string.inid);
		this.interstitialAd.setAdUnitId(interstitialAdsId);
		// The banner uses this request, which marks the emulator as a test device. The
		// interstitial gets its own plain request in loadAd.
		this.adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR).build();
		this.interstitialAd.setAdListener(this.adListener);
		this.adView.loadAd(this.adRequest);

		loadAd();
	}

	private void initImageLoader() {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(options)
				.build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	/**
	 * The LIKE pattern matches any stored path that contains the app's Music or Ringtone folder
	 * for audioType 0 or 1. Rows are sorted by date_added DESC, so the newest file comes first.
	 */
	private void queryAudioFiles() {

		String[] whereValue = {};
		if(AppConfig.audioType==0)
			whereValue = new String[] { "%"+"/Video To Mp3/"+"Music/"+"%" };
		else if(AppConfig.audioType==1)
			whereValue = new String[] { "%"+"/Video To Mp3/"+"Ringtone/"+"%" };
		
		String where = "_data LIKE ?";

		cursor = getContentResolver()
				.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						null, where, whereValue, "date_added DESC");
	}

	@Override
	public void onRippleComplete(RippleView rippleView) {
		if (rippleView == backRipple) {
			this.onBackPressed();
		}
	}
	
	/**
	 * reset returns the player to its idle state so setDataSource is accepted even when a track is
	 * already loaded. prepare runs synchronously, so getDuration is valid right after it. Any of
	 * the caught exceptions is printed and the method carries on.
	 */
	public void playAudio(String audioPath, String musicTitle) {

		titleText.setText(musicTitle);
		seekBar.setProgress(0);
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(audioPath);
			mediaPlayer.prepare();
			Log.d("Ringtone", mediaPlayer.getDuration() + "");
			if(AppConfig.audioType==0||AppConfig.audioType==1)
				durationText.setText(formatTime(mediaPlayer.getDuration(), true));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The seek bar maximum is the duration in milliseconds, so getCurrentPosition can be
		// written straight into its progress.
		seekBar.setMax(mediaPlayer.getDuration());

	}

	/**
	 * Starting playback posts the progress loop after 100 ms, and pausing removes it. This keeps
	 * exactly one loop tied to the playing state and swaps the button icon to match.
	 */
	public void togglePlayPause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setBackgroundResource(R.drawable.player_play_btn);
			handler.removeCallbacks(progressRunnable);

		} else {
			mediaPlayer.start();
			handler.postDelayed(progressRunnable, 100);
			playButton.setBackgroundResource(R.drawable.player_ause_btn);
		}

	}
	
	/**
	 * When no interstitial is ready, this starts loading one so that a later call can show it.
	 */
	public void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			loadAd();
		}
	}

	/**
	 * The guard prevents a second request while one is in flight or an ad is already waiting.
	 */
	protected void loadAd() {
		if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}
	
	/**
	 * Releases and clears mediaPlayer and stops progressRunnable. Other callers must check for
	 * null before using the player.
	 */
	public void resetPlayer(){
		
		mediaPlayer.release();
		handler.removeCallbacks(progressRunnable);
		mediaPlayer=null;
		noMusicLayout.setVisibility(View.VISIBLE);
		musicListLayout.setVisibility(View.GONE);
		playerLayout.setVisibility(View.GONE);
	}

	/**
	 * The loop reposts itself every 100 ms even when mediaPlayer is null. It stops only when
	 * handler.removeCallbacks is called with it.
	 */
	public Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null) {
				if(AppConfig.audioType==0||AppConfig.audioType==1)
					curTimeText.setText(formatTime(
						mediaPlayer.getCurrentPosition(), true));
				seekBar.setProgress(mediaPlayer.getCurrentPosition());
			}
			handler.postDelayed(this, 100);
		}
	};

	@Override
	public void onBackPressed() {
		// The player is released here only while it is playing, and onDestroy releases a paused
		// one. The progress loop is removed in either case, before leaving the screen.
		if(mediaPlayer!=null){
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.release();
				mediaPlayer=null;
			}
			handler.removeCallbacks(progressRunnable);
		}
		startActivity(new Intent(getApplicationContext(),HomeScreen.class));
		finish();
	}

	@Override
	public void onClick(View arg0) {
		// backButton is never assigned in this class; the back action comes through
		// onRippleComplete instead.
		if (arg0 == backButton) {
			onBackPressed();
		} else if (arg0 == playButton) {
			if(cursor.getCount()>0)
				togglePlayPause();
		} else if (arg0 == nextButton) {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				playButton.setBackgroundResource(R.drawable.player_ause_btn);
			}
			// skipTrack lives in AudioAdapter and receives "n" for next or "p" for previous.
			// Playback and the progress loop are started after it returns.
			adapter.skipTrack("n");
			mediaPlayer.start();
			handler.postDelayed(progressRunnable, 100);
		}else if (arg0 == prevButton) {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				playButton.setBackgroundResource(R.drawable.player_ause_btn);
			}
			adapter.skipTrack("p");
			mediaPlayer.start();
			handler.postDelayed(progressRunnable, 100);
		}
	}

	/**
	 * Rewinds to the start and stops the progress loop, so the next press of play begins from
	 * zero. The time text shows formatTime(0, true), which is "00:00:00".
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {
		handler.removeCallbacks(progressRunnable);
		seekBar.setProgress(0);
		playButton.setBackgroundResource(R.drawable.player_play_btn);
		if(AppConfig.audioType==0||AppConfig.audioType==1)
			curTimeText.setText(formatTime(seekBar.getProgress(), true));
		arg0.seekTo(0);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_audio);

		context = this;

		initImageLoader();

		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		// equals is called directly on the fromLabel extra, so the caller must supply it. "vtom"
		// selects the Music folder (type 0) and "r" selects the Ringtone folder (type 1).
		if (getIntent().getStringExtra("fromLabel").equals("vtom")) {
			audioPath = getIntent().getStringExtra("audiopath").toString();
			AppConfig.audioType=0;
		} else if (getIntent().getStringExtra("fromLabel").equals("r")) {
			audioPath = getIntent().getStringExtra("audiopath").toString();
			AppConfig.audioType=1;
		} else
			audioPath = "";
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null)
			adView.destroy();
		// The interstitial is offered here, as the screen is being destroyed.
		showInterstitial();
		if (mediaPlayer != null)
			mediaPlayer.release();
		// The cursor is closed only here, after the adapter no longer needs it.
		cursor.close();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();

		// Pauses through togglePlayPause so the button icon and the progress loop stay in step
		// with the player.
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			this.togglePlayPause();
	}

	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();

	}

	/**
	 * Progress is in milliseconds, so it can be passed straight to seekTo. Seeking happens both
	 * when a drag starts and when it ends.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		 mediaPlayer.seekTo(seekBar.getProgress());
		if(AppConfig.audioType==0||AppConfig.audioType==1)
			curTimeText.setText(formatTime(mediaPlayer.getCurrentPosition(), true));
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		 mediaPlayer.seekTo(seekBar.getProgress());
		if(AppConfig.audioType==0||AppConfig.audioType==1)
			curTimeText.setText(formatTime(mediaPlayer.getCurrentPosition(), true));
	}

}
