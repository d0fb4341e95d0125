/*
 * A Robolectric test of the splash screen: on start it creates the app's music and ringtone folder
 * tree under external storage, marks each thumbnail folder with a .nomedia file, lights one of
 * three dots for every 500 ms step, and on the fourth step starts home and finishes itself.
 */
package gl.app.videotomp3;

import android.os.Environment;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void splashMakesTheFoldersLightsTheDotsAndOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Every folder the splash screen makes lies under this root on external storage.
        File root = new File(Environment.getExternalStorageDirectory(), "Video To Mp3");
        // A .nomedia file keeps the media scanner from indexing the thumbnail pictures.
        assertTrue(new File(root, "Music/.mThumb/.nomedia").isFile());
        assertTrue(new File(root, "Ringtone/.rThumb/.nomedia").isFile());

        ImageView[] dots = {splash.dotImage1, splash.dotImage2, splash.dotImage3};
        // Each dot is empty before its 500 ms step and drawn after it, in order.
        for (int lit = 0; lit < 3; lit++) {
            assertNull(dots[lit].getDrawable());
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertNotNull(dots[lit].getDrawable());
        }
        // After 1500 ms no screen has been started yet.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(HomeScreen.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // The splash screen finishes itself once home is started.
        assertTrue(splash.isFinishing());
    }
}
