/*
 * Each pass advances the main looper 500 ms, snapshots the current screen, then builds the
 * activity that screen started, using its own intent. Passes repeat until the current screen is a
 * HomeScreen; a screen that started nothing stays current and is snapshotted again. shoot lays the
 * window's decor view out at a fixed 480 by 800 and writes it as a PNG named after the activity
 * class, so a screen reached twice overwrites its earlier image.
 */
package gl.app.videotomp3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import host.Host;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches SplashActivity on the Robolectric host, lets the splash run into HomeScreen
 * and writes a PNG of each screen reached to target/screens. Run with `mvn test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.setUp();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        do {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            shoot(screen);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // The intent is passed through so the next screen receives the extras its caller
                // set.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        } while (!(screen instanceof HomeScreen));
        // Lets Home's pending main-looper work run before its final snapshot.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        shoot(screen);
        System.out.println("Started: " + screen.getClass().getSimpleName() + "; screens in target/screens");
    }

    private static void shoot(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // EXACTLY specs make the whole view tree take the fixed frame, whatever size its views
        // would ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        // Called on every shot; an existing folder is left as it is.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
