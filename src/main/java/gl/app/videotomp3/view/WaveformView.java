/*
 * Shows and plays one decoded sound held by an AudioExtractor, converting between frame positions,
 * milliseconds and seconds through the extractor's sample rate and SAMPLES_PER_FRAME. play opens a
 * fresh AudioTrack, starts a writer thread that streams the chosen byte range into it, and starts
 * a 50 ms tick chain on the main looper. Stopping goes through stopPlayback, which clears the
 * playing flag, removes the tick and releases the track; the tick calls pause itself once the
 * clock reaches the end. While playing, the position comes from the clock; it is stored in
 * position only by pause or by a seek that stops playback.
 */
package gl.app.videotomp3.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import gl.app.videotomp3.media.AudioExtractor;

/**
 * The waveform of a loaded sound and its player. Marker positions are frame numbers of the
 * sound (AudioExtractor.SAMPLES_PER_FRAME samples each); play positions are milliseconds. The
 * waveform is drawn into a Bitmap for the screen to show. Playback streams the samples to an
 * AudioTrack; the play position follows the clock from the moment playback started, and the
 * UpdateListener is told on the main thread while it moves and when it stops.
 */
public class WaveformView {
    static final int TICK_MS = 50;

    final AudioExtractor soundFile;
    final Handler handler = new Handler(Looper.getMainLooper());
    UpdateListener listener;
    /**
     * Volatile because the writer thread reads it on every loop to learn whether its own track is
     * still the current one.
     */
    volatile AudioTrack track;
    boolean playing;
    int position;
    int playStartMs;
    int playEndMs;
    long playStartTime;

    /**
     * Once the clock-based position reaches playEndMs the tick pauses, which notifies the
     * listener, and it posts itself no more, so the chain ends there.
     */
    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (getPlayPosition() >= playEndMs) {
                pause();
                return;
            }
            notifyUpdate();
            handler.postDelayed(this, TICK_MS);
        }
    };

    public WaveformView(AudioExtractor soundFile) {
        this.soundFile = soundFile;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    public int getPositionCount() {
        return soundFile.getFrameLevels().length;
    }

    /** Length of the sound in ms. */
    public int getDuration() {
        // Bytes divided by 2 * channels gives the number of 16-bit sample frames; the division
        // comes first, so only whole frames count. For example, 88200 bytes of stereo at 44100 Hz
        // are 22050 frames, which is 500 ms.
        return (int) (soundFile.getPcm().length / (2L * soundFile.getChannels()) * 1000
                / soundFile.getSampleRate());
    }

    public int positionFromMillis(int millis) {
        // Rounds down, while positionFromSeconds rounds to the nearest frame. At 44100 Hz, 1000 ms
        // gives 44100 / SAMPLES_PER_FRAME with any fraction dropped; the long math keeps millis *
        // sampleRate from overflowing an int.
        return (int) ((long) millis * soundFile.getSampleRate()
                / (1000L * AudioExtractor.SAMPLES_PER_FRAME));
    }

    public int positionFromSeconds(double seconds) {
        return (int) Math.round(seconds * soundFile.getSampleRate() / AudioExtractor.SAMPLES_PER_FRAME);
    }

    public int millisFromPosition(int position) {
        // The inverse of positionFromMillis, and it also rounds down, so a round trip can land
        // slightly before where it started.
        return (int) ((long) position * AudioExtractor.SAMPLES_PER_FRAME * 1000
                / soundFile.getSampleRate());
    }

    public double secondsFromPosition(int position) {
        return (double) position * AudioExtractor.SAMPLES_PER_FRAME / soundFile.getSampleRate();
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getPlayPosition() {
        // The start plus the time elapsed since playStartTime, capped at playEndMs so the tick's
        // >= check is met; the stored position is stale during play.
        if (playing) {
            return (int) Math.min(playEndMs,
                    playStartMs + SystemClock.uptimeMillis() - playStartTime);
        }
        return position;
    }

    /** Plays from fromMs until toMs (both cut to the sound), or until paused. */
    public void play(int fromMs, int toMs) {
        // Any earlier track is released first; its writer thread sees the field change and stops.
        stopTrack();
        // Example: with a duration of 4000, play(-500, 9000) plays from 0 to 4000; if toMs is
        // below fromMs, the end equals the start and the first tick pauses at once.
        playStartMs = Math.max(0, Math.min(fromMs, getDuration()));
        playEndMs = Math.max(playStartMs, Math.min(toMs, getDuration()));
        final int frameBytes = 2 * soundFile.getChannels();
        // Milliseconds are turned into whole sample frames before multiplying by frameBytes, so
        // both offsets fall on frame boundaries: 1500 ms at 44100 Hz stereo is 66150 frames, which
        // is byte 264600.
        final int from = (int) ((long) playStartMs * soundFile.getSampleRate() / 1000) * frameBytes;
        final int to = (int) ((long) playEndMs * soundFile.getSampleRate() / 1000) * frameBytes;
        int channelMask = soundFile.getChannels() == 1 ? AudioFormat.CHANNEL_OUT_MONO
                : AudioFormat.CHANNEL_OUT_STEREO;
        int minBuffer = AudioTrack.getMinBufferSize(soundFile.getSampleRate(), channelMask,
                AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is the platform minimum or a quarter second of sound, whichever is larger:
        // 44100 Hz stereo gives 44100 bytes.
        final AudioTrack newTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                soundFile.getSampleRate(), channelMask, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minBuffer, soundFile.getSampleRate() * frameBytes / 4), AudioTrack.MODE_STREAM);
        // Set before the writer thread starts, so the thread's first track == newTrack check
        // passes.
        track = newTrack;
        newTrack.play();
        playing = true;
        // Taken after the track starts; getPlayPosition counts elapsed time from this moment.
        playStartTime = SystemClock.uptimeMillis();
        new Thread() {
            @Override
            public void run() {
                byte[] pcm = soundFile.getPcm();
                int offset = from;
                // Ends when the range is written or when a later play or stopTrack has replaced
                // the field. Writes of at most 8192 bytes keep each blocking write short, so the
                // check comes round often.
                while (offset < to && track == newTrack) {
                    int written = newTrack.write(pcm, offset, Math.min(8192, to - offset));
                    // A zero or negative result, which is an error code, ends the writer.
                    if (written <= 0) {
                        break;
                    }
                    offset += written;
                }
            }
        }.start();
        // Removing before posting keeps a single tick chain when play is called while already
        // playing, as seekTo does.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pause() {
        if (playing) {
            // Read before stopPlayback clears playing, because afterwards getPlayPosition would
            // return the old stored value.
            position = getPlayPosition();
            stopPlayback();
            notifyUpdate();
        }
    }

    /** Moves the play position; while playing, playback goes on from there to the same end. */
    public void seekTo(int millis) {
        // Only a target before the current end restarts playback; a target at or past the end
        // stops playback and parks the position there, clamped to the sound.
        if (playing && millis < playEndMs) {
            play(millis, playEndMs);
        } else {
            stopPlayback();
            position = Math.max(0, Math.min(millis, getDuration()));
        }
        notifyUpdate();
    }

    void stopPlayback() {
        playing = false;
        handler.removeCallbacks(tick);
        stopTrack();
    }

    void stopTrack() {
        // The field is cleared before the old track is stopped so that its writer loop exits;
        // flush drops queued samples so nothing sounds after the pause.
        AudioTrack oldTrack = track;
        track = null;
        if (oldTrack != null) {
            oldTrack.pause();
            oldTrack.flush();
            oldTrack.release();
        }
    }

    void notifyUpdate() {
        if (listener != null) {
            listener.onUpdate();
        }
    }

    /** Draws each column as a bar as tall as the loudest frame under it. */
    public Bitmap draw(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(32, 32, 32));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(80, 170, 230));
        int[] levels = soundFile.getFrameLevels();
        // Starting at 1 means an all-silent sound divides by 1 rather than 0.
        int loudest = 1;
        for (int level : levels) {
            loudest = Math.max(loudest, level);
        }
        for (int x = 0; x < width && levels.length > 0; x++) {
            // Column x covers frames from x*n/width up to (x+1)*n/width, and always at least one
            // frame. With 1000 levels on 400 columns, column 1 takes frames 2 to 4; with 100
            // levels on 400 columns, columns 0 to 3 all take frame 0.
            int first = (int) ((long) x * levels.length / width);
            int last = Math.max(first + 1, (int) ((long) (x + 1) * levels.length / width));
            int level = 0;
            for (int frame = first; frame < last && frame < levels.length; frame++) {
                level = Math.max(level, levels[frame]);
            }
            // The loudest frame spans the full height, and each bar is centred on the middle line;
            // x + 0.5 puts the line on the pixel's centre.
            float half = (float) level * height / loudest / 2;
            canvas.drawLine(x + 0.5f, height / 2f - half, x + 0.5f, height / 2f + half, paint);
        }
        return bitmap;
    }
}
