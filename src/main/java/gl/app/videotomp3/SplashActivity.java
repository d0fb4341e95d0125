/*
 * Splash screen that creates the app's folder tree on external storage, stores each path in
 * AppConfig, and then starts a delayed sequence. onCreate calls initDirectories first, which also
 * finds the three dot images and creates the handler. Only then does it call startDelayed, which
 * needs that handler. Only the first dot runnable is posted here, 500 ms later. The other dot
 * runnables and the finish runnable are fields, and their helper classes receive this activity.
 */
package gl.app.videotomp3;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import gl.app.videotomp3.state.AppConfig;

import java.io.File;
import java.io.IOException;

public class SplashActivity extends android.support.v7.app.AppCompatActivity {
    ImageView dotImage1;
    ImageView dotImage2;
    ImageView dotImage3;
    Handler handler;
    /**
     * Each helper receives this activity, so it can reach the dot images, the handler and the
     * other runnable fields.
     */
    Runnable firstDotRunnable = new SplashFirstDotRunnable(this);
    Runnable secondDotRunnable = new SplashSecondDotRunnable(this);
    Runnable thirdDotRunnable = new SplashThirdDotRunnable(this);
    Runnable finishRunnable = new SplashFinishRunnable(this);

    private void startDelayed() {
        this.handler.postDelayed(this.firstDotRunnable, 500);
    }

    private void initDirectories() {
        this.dotImage1 = (ImageView) findViewById(R.id.dotpro1);
        this.dotImage2 = (ImageView) findViewById(R.id.dotpro2);
        this.dotImage3 = (ImageView) findViewById(R.id.dotpro3);
        AppConfig.appFolder = Environment.getExternalStorageDirectory() + "/Video To Mp3";
        File dir1 = new File(AppConfig.appFolder);
        if (!dir1.exists()) {
            // mkdir creates only one level, so each parent is made before its child: the app
            // folder, then Music, then .mThumb.
            dir1.mkdir();
        }
        AppConfig.musicFolder = Environment.getExternalStorageDirectory() + "/Video To Mp3/Music";
        File dir2 = new File(AppConfig.musicFolder);
        if (!dir2.exists()) {
            dir2.mkdir();
        }
        AppConfig.musicThumbFolder = Environment.getExternalStorageDirectory() + "/Video To Mp3/Music/.mThumb";
        File dir3 = new File(AppConfig.musicThumbFolder);
        if (!dir3.exists()) {
            dir3.mkdir();
        }
        // An empty .nomedia file tells media scanners to skip this folder, so the thumbnails don't
        // appear in galleries.
        File nomedia = new File(AppConfig.musicThumbFolder, "/.nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The Ringtone branch follows the same parent-before-child order, ending with its own
        // .nomedia file.
        AppConfig.ringtoneFolder = Environment.getExternalStorageDirectory() + "/Video To Mp3/Ringtone";
        File dir4 = new File(AppConfig.ringtoneFolder);
        if (!dir4.exists()) {
            dir4.mkdir();
        }
        AppConfig.ringtoneThumbFolder = Environment.getExternalStorageDirectory() + "/Video To Mp3/Ringtone/.rThumb";
        File dir5 = new File(AppConfig.ringtoneThumbFolder);
        if (!dir5.exists()) {
            dir5.mkdir();
        }
        File nomedia2 = new File(AppConfig.ringtoneThumbFolder, "/.nomedia");
        if (!nomedia2.exists()) {
            try {
                nomedia2.createNewFile();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        // The handler is created last; startDelayed posts through it, so this method must run
        // before startDelayed.
        this.handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initDirectories();
        startDelayed();
    }
}
