package host;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * Stands for the device's VideoView playback: setVideoPath prepares a MediaPlayer on the file,
 * whose OnPreparedListener call (from the main looper) is passed on before a seek or start asked
 * for earlier is applied. Duration (-1 until prepared), position (moving with the looper clock),
 * start, pause and seek go to that player.
 */
@Implements(VideoView.class)
public class ShadowVideoView extends org.robolectric.shadows.ShadowVideoView {
	private MediaPlayer player;
	private boolean prepared, startWhenPrepared;
	private int seekWhenPrepared;

	@Override
	@Implementation
	protected void setVideoPath(String path) {
		super.setVideoPath(path);
		prepared = false;
		player = new MediaPlayer();
		player.setOnPreparedListener(mp -> {
			prepared = true;
			if (getOnPreparedListener() != null) {
				getOnPreparedListener().onPrepared(mp);
			}
			if (seekWhenPrepared != 0) {
				mp.seekTo(seekWhenPrepared);
			}
			if (startWhenPrepared) {
				mp.start();
			}
		});
		try {
			player.setDataSource(path);
			player.prepareAsync();
		} catch (IOException | IllegalArgumentException e) {
			Log.w("VideoView", "Unable to open content: " + path, e);
		}
	}

	@Override
	@Implementation
	protected void start() {
		super.start();
		if (prepared) {
			player.start();
		}
		startWhenPrepared = true;
	}

	@Override
	@Implementation
	protected void pause() {
		super.pause();
		if (prepared && player.isPlaying()) {
			player.pause();
		}
		startWhenPrepared = false;
	}

	@Override
	@Implementation
	protected void seekTo(int msec) {
		super.seekTo(msec);
		if (prepared) {
			player.seekTo(msec);
		}
		seekWhenPrepared = prepared ? 0 : msec;
	}

	@Override
	@Implementation
	protected boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	@Override
	@Implementation
	protected int getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	@Override
	@Implementation
	protected int getDuration() {
		return prepared ? player.getDuration() : -1;
	}
}
