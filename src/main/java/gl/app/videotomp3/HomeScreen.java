/*
 * Home screen activity with three ripple buttons, a menu button with a navigation drawer, a banner
 * ad and an interstitial ad. The ripple buttons lead to video selection or to an audio list in one
 * of two modes. onCreate initialises the ads SDK, inflates the layout, publishes the static
 * instance, binds views and starts both ads in initViews, then asks for storage permission on API
 * 23 and up. Each ripple action checks read-storage permission first and, when granted, starts the
 * next activity and finishes this one; otherwise it requests permissions and stays put. The banner
 * follows the activity's pause, resume and destroy callbacks, and onDestroy also tries to show the
 * interstitial.
 */
package gl.app.videotomp3;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import gl.app.videotomp3.customview.RippleView;
import gl.app.videotomp3.customview.OnRippleCompleteListener;
import gl.app.videotomp3.state.AppConfig;

public class HomeScreen extends android.support.v7.app.AppCompatActivity implements DrawerLayout.DrawerListener, RippleView.OnClickListener,OnRippleCompleteListener {
    DrawerLayout drawerLayout;
    Button menuButton;
    View navigationDrawerView;
    /**
     * Assigned in onCreate to the most recently created HomeScreen.
     */
    public static HomeScreen instance;
    /**
     * Both storage permissions are requested together, and requestStoragePermissions passes the
     * array length, 2, as the request code.
     */
    private static String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    RippleView newRipple, myMusicRipple, ringtoneRipple;

    com.google.android.gms.ads.AdRequest adRequest;
    private AdView adView;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    boolean drawerOpen = false;
    /**
     * Created together with the activity on the main thread, so runnables posted to it run on the
     * UI looper.
     */
    Handler handler = new Handler();
    Runnable interstitialRunnable = new HomeRemoveCallbackRunnable(HomeScreen.this);

    com.google.android.gms.ads.AdListener adListener = new HomeAdListener(HomeScreen.this);


    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, storagePermissions,
                storagePermissions.length);
    }

    @Override
    public void onDrawerSlide(View view, float v) {

    }

    @Override
    public void onDrawerOpened(View view) {

    }

    @Override
    public void onDrawerClosed(View view) {

    }

    @Override
    public void onDrawerStateChanged(int i) {

    }

    @Override
    public void onRippleComplete(RippleView rippleView) {
        // The ripples are matched by reference against the fields bound in initViews, so this only
        // routes correctly after initViews has run; a ripple that matches none of the three does
        // nothing.
        if (rippleView==newRipple){
            // Runtime permission checks apply only above Lollipop MR1, which means API 23 and up;
            // older versions skip the check and go straight to the next screen.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (ActivityCompat.checkSelfPermission(HomeScreen.this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(HomeScreen.this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED) {
                    Intent intent = new Intent(getApplicationContext(), SelectVideoActivity.class);
                    startActivity(intent);
                    // finish removes the home screen from the back stack once the next screen is
                    // started.
                    finish();
                } else {
                    // Nothing is started in this branch; only the permission dialog is raised.
                    requestStoragePermissions();
                    Log.d("request permission", "request permission");
                }

            } else {
                Intent intent = new Intent(getApplicationContext(), SelectVideoActivity.class);
                startActivity(intent);
                finish();
            }



        }else if (rippleView==myMusicRipple)
        {
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (ActivityCompat.checkSelfPermission(HomeScreen.this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(HomeScreen.this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED) {
                    // This route opens AudioActivity with an empty audio path and the origin label
                    // home, clears any pending ringtone and sets audio type 0. The ringtone route
                    // below repeats these steps but sets type 1.
                    Intent intent = new Intent(HomeScreen.this, AudioActivity.class);
                    intent.putExtra("audiopath", "");
                    intent.putExtra("fromLabel", "home");
                    AppConfig.pendingRingtone = "";
                    AppConfig.audioType = 0;
                    startActivity(intent);
                    finish();
                } else {
                    requestStoragePermissions();
                    Log.d("request permission", "request permission");
                }
            }else
            {
                Intent intent = new Intent(HomeScreen.this, AudioActivity.class);
                intent.putExtra("audiopath", "");
                intent.putExtra("fromLabel", "home");
                AppConfig.pendingRingtone = "";
                AppConfig.audioType = 0;
                startActivity(intent);
                finish();
            }
        }else if (rippleView==ringtoneRipple)
        {
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (ActivityCompat.checkSelfPermission(HomeScreen.this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(HomeScreen.this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED) {
                    Intent intent = new Intent(HomeScreen.this, AudioActivity.class);
                    intent.putExtra("audiopath", "");
                    intent.putExtra("fromLabel", "home");
                    AppConfig.pendingRingtone = "";
                    AppConfig.audioType = 1;
                    startActivity(intent);
                    finish();
                } else {
                    requestStoragePermissions();
                    Log.d("request permission", "request permission");
                }
            }else
            {
                Intent intent = new Intent(HomeScreen.this, AudioActivity.class);
                intent.putExtra("audiopath", "");
                intent.putExtra("fromLabel", "home");
                AppConfig.pendingRingtone = "";
                AppConfig.audioType = 1;
                startActivity(intent);
                finish();
            }
        }
    }

    public void showInterstitial() {

        // If the ad is not ready, this call only starts a load and shows nothing, so a later call
        // is needed to display it.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadInterstitial();
        }
    }

    protected void loadInterstitial() {

        // Skipping while a load is running or an ad is already loaded stops duplicate requests,
        // for example when showInterstitial runs during the load that initViews started.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
            interstitialAd.loadAd(request);
        }
    }

    void initViews()
    {
        navigationDrawerView= findViewById(R.id.fragment_navigation_drawer);
        myMusicRipple=(RippleView)findViewById(R.id.rvMymusic);
        newRipple=(RippleView)findViewById(R.id.rvNew);
        ringtoneRipple=(RippleView)findViewById(R.id.rvMyRingtone);
        myMusicRipple.setOnRippleCompleteListener(this);
        newRipple.setOnRippleCompleteListener(this);
        ringtoneRipple.setOnRippleCompleteListener(this);
        adView = (AdView) findViewById(R.id.ad_view);
        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);

        menuButton=(Button)findViewById(R.id.btnMenu);
        menuButton.setOnClickListener(this);
        // The interstitial must be created and given its unit id and listener before
        // loadInterstitial runs below, since loadInterstitial dereferences this field.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(HomeScreen.this);
        String ad_id = getResources().getString(R.string.inid);

        interstitialAd.setAdUnitId(ad_id);
        // This request registers the emulator as a test device and is used only for the banner;
        // loadInterstitial builds its own request without it.
        adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR).build();
        interstitialAd.setAdListener(adListener);

        adView.loadAd(adRequest);
        loadInterstitial();

        // The interstitial runnable runs 500 ms after the views are bound, on the main thread's handler.
        handler.postDelayed(interstitialRunnable, 500);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer =
                (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; with the drawer closed, System.exit(0) ends the whole
        // process instead of just finishing the activity.
        if (drawer.isDrawerOpen(Gravity.START)){
            drawer.closeDrawer(Gravity.START);
        }else {
            System.exit(0);
        }
    }
    @Override
    public void onClick(View v) {

        // In initViews only the menu button is given this activity as its click listener.
        if (v==menuButton)
        {
            // The drawerOpen flag decides whether the navigation drawer view is opened or closed.
            if (!drawerOpen) {
                drawerOpen = false;
                drawerLayout.openDrawer(navigationDrawerView);
            }
            else {
                drawerOpen=true;
                drawerLayout.closeDrawer(navigationDrawerView);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ads SDK is initialised with the app id before setContentView and initViews, which is
        // where the ads are loaded.
        com.google.android.gms.ads.MobileAds.initialize(this, getString(R.string.appid));
        setContentView(R.layout.activity_home_screen);

        instance=this;
        initViews();
        // Same API 23+ rule as the ripple handlers: if read access is missing, both storage
        // permissions are requested as soon as the screen is built.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ActivityCompat.checkSelfPermission(HomeScreen.this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(HomeScreen.this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED)
                requestStoragePermissions();
        }
    }


    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // The interstitial is shown, or its load started, while the activity is being destroyed,
        // for example right after a ripple action calls finish.
        showInterstitial();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // adView is assigned only in initViews, so the null checks here and in onResume and
        // onDestroy cover lifecycle calls that arrive before it is set.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }



}
