/*
 * Lists the device's video folders in a grid. onCreate sets up the image loader and builds one
 * VideoGroup per media-store bucket, each holding its videos newest first, before the list goes to
 * VideoListAdapter. It also loads a banner and an interstitial ad, and the interstitial is shown
 * or requested while the activity is destroyed. The back key and the back ripple both return to
 * HomeScreen.
 */
package gl.app.videotomp3;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import gl.app.videotomp3.adapter.VideoListAdapter;
import gl.app.videotomp3.customview.OnRippleCompleteListener;
import gl.app.videotomp3.customview.RippleView;
import gl.app.videotomp3.model.VideoGroup;
import gl.app.videotomp3.model.VideoItem;

import java.util.ArrayList;

public class SelectVideoActivity extends Activity implements
		OnRippleCompleteListener {
	ImageLoader imageLoader;
	/**
	 * Raw list of VideoGroup objects. loadFolders fills it before the adapter is created, so the
	 * adapter starts with every folder.
	 */
	ArrayList folders;
	RippleView backButton;
	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	private AdView adView;
	com.google.android.gms.ads.AdRequest adRequest;
	Handler handler = new Handler();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, HomeScreen is opened explicitly, whatever the back
		// stack holds.
		Intent homeIntent = new Intent(getApplicationContext(),
				HomeScreen.class);
		startActivity(homeIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_video);
		// Must run before the adapter is built, because the adapter receives the configured
		// imageLoader.
		initImageLoader();
		folders = new ArrayList();

		backButton = (RippleView) findViewById(R.id.rvBack);
		backButton.setOnRippleCompleteListener(this);

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
		// The media-store queries run synchronously here on the UI thread, one per folder plus one
		// for the folder list.
		loadFolders();

		VideoListAdapter adapter = new VideoListAdapter(
				this, folders, imageLoader);

		// The column count comes from the grid_span integer resource, so it can differ between
		// resource configurations.
		GridLayoutManager mLayoutManager = new GridLayoutManager(this, getResources
				().getInteger(R.integer.grid_span));
		recyclerView.setLayoutManager(mLayoutManager);
		adapter.setLayoutManager(mLayoutManager);
		recyclerView.setAdapter(adapter);

		// adMob initialization
		adView = (AdView) this.findViewById(R.id.ad_view);
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		String adUnitID = getResources().getString(R.string.inid);
		interstitialAd.setAdUnitId(adUnitID);

		adRequest = new com.google.android.gms.ads.AdRequest.Builder()
				.addTestDevice(
						com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
				.build();

		interstitialAd.setAdListener(adListener);
		adView.loadAd(adRequest);
		loadInterstitialAd();

	}

	void loadFolders() {

		Cursor folderCursor = queryVideoFolders();

		// With no rows the loop is skipped and folders stays empty; the cursor is still closed
		// below.
		if (folderCursor.getCount() > 0) {
			// loop through cursor
			while (folderCursor.moveToNext()) {

				String folderName = folderCursor
						.getString(folderCursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));

				int folderId = folderCursor
						.getInt(folderCursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_ID));
				String select = MediaStore.Video.VideoColumns.BUCKET_ID
						+ " = ? ";
				// The folder's id is bound as an argument, so two folders of the same name keep
				// their own videos.
				final String[] selectionArgs = { "" + folderId }; // one question
																// mark and one
																// value

				// Querying for Video files inside this folder
				Cursor cur = getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, // Uri
																		// to
																		// query
						null, // The columns to return
						select, // The columns for the where clause
						selectionArgs, // The values for the where clause,
						MediaStore.Video.Media.DATE_ADDED + " DESC" //sort by date_time desc
				);

				ArrayList videoList = new ArrayList<VideoItem>();
				if (cur.getCount() > 0) {
					// adding the video into list
					while (cur.moveToNext()) {
						// Each VideoItem gets the video's _ID, its file path (DATA) and its
						// DURATION, in that order.
						videoList
								.add(new VideoItem(
										cur.getString(cur
												.getColumnIndexOrThrow(MediaStore.Video.Media._ID)),
										cur.getString(cur
												.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)),
										cur.getLong(cur
												.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))));

					}
					Log.d("Video Count in Section", ""
							+ videoList.size());
				}
				cur.close();

				// The folder gets its own copy, because videoList is cleared right after this.
				folders.add(new VideoGroup(folderId, folderName,
						new ArrayList(videoList)));

				videoList.clear();
				Log.d("folder name", "" + folderName);
			}
			Log.d("Video Count", "" + folders.size());
			Log.d("folder Count", "" + folderCursor.getCount());

		}
		folderCursor.close();

	}

	/**
	 * Sets up the shared ImageLoader. Images are cached in memory and on disk, decoded as RGB_565
	 * (2 bytes per pixel), and shown with a 400 ms fade. WeakMemoryCache lets cached bitmaps be
	 * collected under memory pressure.
	 */
	private void initImageLoader() {
		// UNIVERSAL IMAGE LOADER SETUP
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400))
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(
				new WeakMemoryCache()).defaultDisplayImageOptions(
				defaultOptions).build();

		// Initialize ImageLoader with created configuration. Do it once.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

	@Override
	public void onRippleComplete(RippleView rippleView) {
		// The back ripple behaves like the back key.
		onBackPressed();
	}

	// listener for Ad
	com.google.android.gms.ads.AdListener adListener = new SelectVideoAdListener(this);

	/**
	 * Putting "Distinct " in front of BUCKET_ID inside the projection makes the query return one
	 * row per bucket id and name pair, not one row per video.
	 */
	protected Cursor queryVideoFolders() {
		String[] projection = { "Distinct "
				+ MediaStore.Video.VideoColumns.BUCKET_ID,
				MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME };

		Cursor imagecursor = getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, null);

		return imagecursor;

	}

	/**
	 * If no interstitial is ready, this only starts a load, so a later call can show it.
	 */
	public void showInterstitial() {
		// show the ad when it is loaded and ready
		if (interstitialAd.isLoaded())
			interstitialAd.show();
		// else load the ad
		else
			loadInterstitialAd();

	}

	protected void loadInterstitialAd() {
		// No new request is made while one is pending or an ad is already loaded, so repeated
		// calls don't stack requests.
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
			// The banner is paused before super.onPause, resumed after super.onResume and
			// destroyed before super.onDestroy.
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// request to show the ad
		showInterstitial();
		super.onDestroy();
	}

}
