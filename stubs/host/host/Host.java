package host;

import android.Manifest;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.Permission;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands for the device the app runs on, set up before each run: storage mounted, permissions
 * granted, the MediaStore provider, MediaPlayer files known by their real duration (ffprobe), and
 * System.exit from the app throwing a SecurityException instead of ending the JVM. makeVideo and
 * makeAudio write real media with ffmpeg.
 */
public final class Host {

	public static void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_SETTINGS);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			Probe probe = Probe.read(ReflectionHelpers.getField(source, "dataSource"));
			return probe == null ? null : new ShadowMediaPlayer.MediaInfo(probe.durationMs, 0);
		});
		ClassLoader app = Host.class.getClassLoader();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				// only a call from the Robolectric sandbox (the app's side) is trapped
				if (StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(frames -> frames
						.skip(1).anyMatch(frame -> frame.getDeclaringClass().getClassLoader() == app))) {
					throw new SecurityException("System.exit(" + status + ")");
				}
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
	}

	/** A test picture video of the given length, with a 440 Hz tone when withSound; its path. */
	public static String makeVideo(File dir, String name, int seconds, boolean withSound) {
		return make(new File(dir, name), seconds,
				"testsrc=size=320x240:rate=25" + (withSound ? "[out0];sine=frequency=440[out1]" : ""));
	}

	/** A 440 Hz tone of the given length, in the format of the name's extension; its path. */
	public static String makeAudio(File dir, String name, int seconds) {
		return make(new File(dir, name), seconds, "sine=frequency=440");
	}

	private static String make(File file, int seconds, String sources) {
		file.getParentFile().mkdirs();
		if (Probe.run("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", sources, "-t",
				"" + seconds, "-pix_fmt", "yuv420p", file.getPath()) == null) {
			throw new IllegalStateException("ffmpeg could not write " + file);
		}
		return file.getPath();
	}
}
