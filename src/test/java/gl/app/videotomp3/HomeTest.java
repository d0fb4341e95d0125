/*
 * These Robolectric tests drive the home screen by tapping its views and check where each tap
 * leads, reading the shadow application's queue of started intents. Each check that leaves the
 * screen builds a fresh activity through home(), because a tap that starts another screen may
 * finish the one it came from. After each tap the main looper is advanced so delayed click work
 * runs first. The drawer's slide is stepped frame by frame before its visibility is checked.
 * Host.setUp runs before every test, so storage is mounted and permissions are granted unless a
 * test takes them away.
 */
package gl.app.videotomp3;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import gl.app.videotomp3.state.AppConfig;
import host.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home (J2) and its drawer (J3). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The application whose shadow records started activities and permission grants for every test
     * here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.setUp();
    }

    private static HomeScreen home() {
        // setup() runs create, start and resume, so the layout is inflated and click listeners are
        // attached before the activity is returned.
        return Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    private static void tap(HomeScreen home, int id) {
        home.findViewById(id).performClick();
        // Advancing the looper clock 300 ms lets work the click posts with a delay of up to that
        // long run before the caller reads started intents.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Robolectric draws no frames, so each step here runs the drawer's slide as a frame would. */
    private static void slide(HomeScreen home) {
        // Forty frames of 16 ms advance about 640 ms in all; each computeScroll moves the drawer's
        // running slide one step, as a drawn frame would.
        for (int frame = 0; frame < 40; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            home.drawerLayout.computeScroll();
        }
    }

    private Intent started() {
        // Each call removes and returns the oldest unread started intent, or null once none are
        // left, so callers must read them in the order they were started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void homeOpensThePickerTheListsAndTheDrawer() {
        HomeScreen home = home();
        tap(home, R.id.rvNew);
        assertEquals(SelectVideoActivity.class.getName(), started().getComponent().getClassName());
        // Opening the video picker also finishes home, which is why the next checks build a new
        // activity.
        assertTrue(home.isFinishing());

        tap(home(), R.id.rvMymusic);
        assertEquals(AudioActivity.class.getName(), started().getComponent().getClassName());
        // AppConfig.audioType is a static shared with the audio screen: the music tap sets 0 and
        // the ringtone tap sets 1.
        assertEquals(0, AppConfig.audioType);
        tap(home(), R.id.rvMyRingtone);
        assertEquals(AudioActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(1, AppConfig.audioType);

        home = home();
        View drawer = home.findViewById(R.id.fragment_navigation_drawer);
        assertFalse(drawer.isShown());
        tap(home, R.id.btnMenu);
        slide(home);
        assertTrue(drawer.isShown());
        // With the drawer open, back only closes it; isFinishing stays false afterwards.
        home.onBackPressed();
        slide(home);
        assertFalse(drawer.isShown());
        assertFalse(home.isFinishing());
        // back with the drawer closed ends the app
        assertThrows(SecurityException.class, home::onBackPressed);
    }

    @Test
    public void withoutStorageAccessNewAsksForItAndStays() {
        // Denying after setUp's grant overrides it for this test only.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeScreen home = home();
        tap(home, R.id.rvNew);
        // The loop drains every started intent and allows only the permission request among them,
        // so no other screen may open; it also passes when nothing was started.
        for (Intent intent; (intent = started()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", intent.getAction());
        }
        assertFalse(home.isFinishing());
        // Write is requested before read, and this exact order is asserted.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void drawerRatesMoreAppsSharesAndNamesTheSavePath() {
        HomeScreen home = home();
        tap(home, R.id.llRate);
        assertEquals("market://details?id=gl.app.videotomp3", started().getDataString());
        tap(home, R.id.llMore);
        // Only the scheme is checked here, not the rest of the address.
        assertEquals("market", started().getData().getScheme());
        tap(home, R.id.llSHARE);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent under EXTRA_INTENT; its text must name the
        // app's package id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=gl.app.videotomp3"));
        tap(home, R.id.llSavePathInfo);
        assertEquals(AppConfig.savePathInfo, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateFallsBackToTheWebWhenNoMarketIsInstalled() {
        // The web store address the rate tap falls back to.
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "https://play.google.com/store/apps/details?id=gl.app.videotomp3&hl=en"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent gets a handler; with checkActivities(true), starting an intent no
        // activity resolves throws, so the market attempt fails and the first started intent read
        // is the web one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        tap(home(), R.id.llRate);
        assertEquals(web.getDataString(), started().getDataString());
    }
}
