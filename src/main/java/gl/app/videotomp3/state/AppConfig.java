package gl.app.videotomp3.state;

import android.content.res.Resources;

/**
 * Values the screens share while the app runs: the app's folders, the music/ringtone switch, the
 * paths and ffmpeg arguments of the current conversion, and the display size.
 */
public class AppConfig {
    /** Folders under external storage; SplashActivity creates them and sets these paths. */
    public static String appFolder, musicFolder, musicThumbFolder, ringtoneFolder, ringtoneThumbFolder;
    /** The list AudioActivity shows: 0 is music, 1 is ringtones. */
    public static int audioType;
    /** Cleared when the audio list is opened; the path itself travels in the "audiopath" extra. */
    public static String pendingRingtone;
    /** The video being converted, as VideoConvertActivity received it. */
    public static String inputFilePath;
    /** The file the conversion writes (.mp4), renamed to .mp3 once it is done. */
    public static String currentOutputPath;
    /** The arguments VideoToMp3Service hands to ffmpeg; the first one is a program name. */
    public static String[] ffmpegArgs;
    /** Shown by the drawer's save-path entry. */
    public static String savePathInfo =
            "Music is saved in /Video To Mp3/Music and ringtones in /Video To Mp3/Ringtone";

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
