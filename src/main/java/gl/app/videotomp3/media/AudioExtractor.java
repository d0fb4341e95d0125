/*
 * Turns a media file or the microphone into 16-bit PCM held in memory, and writes ranges of it
 * back out. create and convert both go through decode, which has ffmpeg write a temporary WAV, and
 * then readWav, which walks its RIFF chunks and loads the data chunk. record reads from
 * AudioRecord instead. The constructor computes the frame levels once, and writeWav and writeM4a
 * take their ranges in the same frame units; writeM4a writes a temporary WAV and has ffmpeg encode
 * it.
 */
package gl.app.videotomp3.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * A sound held as 16-bit PCM (mono or stereo, little-endian, interleaved), decoded by ffmpeg into a
 * temporary WAV file or recorded from the microphone. The sound is cut into frames of
 * SAMPLES_PER_FRAME samples; each frame has a level (its loudest sample), and the writers take a
 * first frame and a number of frames.
 */
public class AudioExtractor {
    /**
     * The levels and the writers all count in frames of this many samples per channel, so one
     * stereo frame is 1024 * 2 * 2 = 4096 bytes.
     */
    public static final int SAMPLES_PER_FRAME = 1024;
    static final String[] EXTENSIONS = { "mp3", "wav", "m4a", "aac", "amr", "3gp", "mp4", "ogg",
            "opus", "flac" };
    /**
     * Bytes per read of the data chunk; the listener is asked between reads.
     */
    static final int READ_CHUNK = 64 * 1024;
    static final int RECORD_RATE = 44100;

    final byte[] pcm;
    final int sampleRate;
    final int channels;
    /**
     * One entry per frame; the last frame may be partial.
     */
    final int[] frameLevels;

    AudioExtractor(byte[] pcm, int sampleRate, int channels) {
        this.pcm = pcm;
        this.sampleRate = sampleRate;
        this.channels = channels;
        // Counts whole samples per channel and ignores the bytes of a trailing partial sample.
        // 8196 stereo bytes give 2049 samples, which round up to 3 frames.
        int samples = pcm.length / (2 * channels);
        frameLevels = new int[(samples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME];
        ByteBuffer buffer = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples * channels; i++) {
            // Every channel's sample counts toward its frame. Math.abs works on the widened int,
            // so -32768 gives 32768 and levels run from 0 to 32768.
            int level = Math.abs(buffer.getShort(2 * i));
            // i counts shorts, so dividing by channels gives the sample index before dividing by
            // the frame size.
            int frame = i / channels / SAMPLES_PER_FRAME;
            if (level > frameLevels[frame]) {
                frameLevels[frame] = level;
            }
        }
    }

    /**
     * Decodes the file at path; null when its extension is not one of EXTENSIONS. Throws when
     * ffmpeg cannot decode it. Progress goes from 0 to 1 while the decoded sound is read.
     */
    public static AudioExtractor create(String path, MediaSource listener) throws IOException {
        // The extension test ignores case: "Song.MP3" passes, and a name without a dot returns
        // null without running ffmpeg.
        String name = new File(path).getName().toLowerCase(Locale.US);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || !Arrays.asList(EXTENSIONS).contains(name.substring(dot + 1))) {
            return null;
        }
        return decode(path, listener);
    }

    /**
     * Reads a written file back, whatever its extension; throws when it does not decode.
     */
    public static AudioExtractor convert(String path, MediaSource listener) throws IOException {
        return decode(path, listener);
    }

    /**
     * Records mono sound from the microphone for as long as the listener, told the seconds
     * recorded so far, answers true.
     */
    public static AudioExtractor record(MediaSource listener) throws IOException {
        int minBuffer = AudioRecord.getMinBufferSize(RECORD_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // The buffer holds at least one second of mono 16-bit sound: 44100 * 2 = 88200 bytes.
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORD_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minBuffer, RECORD_RATE * 2));
        ByteArrayOutputStream recorded = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            recorder.startRecording();
            // The listener is asked before each read, the first time with 0 seconds; 88200
            // recorded bytes report 1.0 s.
            while (listener.onProgress(recorded.size() / 2.0 / RECORD_RATE)) {
                int count = recorder.read(buffer, 0, buffer.length);
                if (count < 0) {
                    throw new IOException("AudioRecord.read returned " + count);
                }
                recorded.write(buffer, 0, count);
            }
            // stop is reached only on a normal exit, while release in the finally block runs in
            // every case, including a negative read count.
            recorder.stop();
        } finally {
            recorder.release();
        }
        return new AudioExtractor(recorded.toByteArray(), RECORD_RATE, 1);
    }

    static AudioExtractor decode(String path, MediaSource listener) throws IOException {
        File wav = File.createTempFile("decoded", ".wav");
        try {
            // -vn drops any video stream, and the aformat filter forces 16-bit samples in one or
            // two channels, the only layout readWav and the constructor expect.
            int status = ffmpeg.FFmpeg.run(new String[] { "ffmpeg", "-y", "-v", "error", "-i", path,
                    "-vn", "-af", "aformat=sample_fmts=s16:channel_layouts=mono|stereo", "-f", "wav",
                    wav.getAbsolutePath() });
            // A nonzero exit status is treated as failure.
            if (status != 0) {
                throw new IOException("ffmpeg could not decode " + path + " (exit " + status + ")");
            }
            return readWav(wav, listener);
        } finally {
            // The temporary WAV is deleted after readWav has copied it into memory, or after a
            // failure.
            wav.delete();
        }
    }

    /**
     * Reads a 16-bit PCM WAV file chunk by chunk; stops early, keeping what was read, when the
     * listener answers false.
     */
    static AudioExtractor readWav(File wav, MediaSource listener) throws IOException {
        RandomAccessFile file = new RandomAccessFile(wav, "r");
        try {
            byte[] header = new byte[12];
            file.readFully(header);
            // The first 12 bytes must hold "RIFF", a size and "WAVE"; anything else is rejected.
            if (!new String(header, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                    || !new String(header, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
                throw new IOException("not a WAV file: " + wav);
            }
            int channels = 0;
            int sampleRate = 0;
            // Walks chunks until "data"; a file without a data chunk ends with the EOFException
            // that readFully throws at end of file.
            while (true) {
                byte[] chunk = new byte[8];
                file.readFully(chunk);
                String id = new String(chunk, 0, 4, StandardCharsets.US_ASCII);
                // Chunk sizes are unsigned 32-bit values, hence the mask into a long.
                long size = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN).getInt(4) & 0xffffffffL;
                if (id.equals("fmt ")) {
                    byte[] format = new byte[(int) size];
                    file.readFully(format);
                    ByteBuffer buffer = ByteBuffer.wrap(format).order(ByteOrder.LITTLE_ENDIAN);
                    // In the fmt chunk the channel count sits at offset 2 and the sample rate at
                    // offset 4.
                    channels = buffer.getShort(2);
                    sampleRate = buffer.getInt(4);
                } else if (id.equals("data")) {
                    long available = file.length() - file.getFilePointer();
                    // A size of 0, or one that runs past the end of the file, is replaced by the
                    // bytes that remain.
                    if (size == 0 || size > available) {
                        size = available;
                    }
                    // Rejected when no fmt chunk came before the data chunk, or when not even one
                    // sample frame fits.
                    if (channels < 1 || sampleRate < 1 || size < 2 * channels) {
                        throw new IOException("no sound in " + wav);
                    }
                    byte[] pcm = new byte[(int) size];
                    int done = 0;
                    // Stops when all data is read, when the file ends early, or when the listener
                    // answers false; progress is the fraction read so far.
                    while (done < pcm.length && listener.onProgress((double) done / pcm.length)) {
                        int count = file.read(pcm, done, Math.min(READ_CHUNK, pcm.length - done));
                        if (count < 0) {
                            break;
                        }
                        done += count;
                    }
                    // Trims to whole sample frames: 10003 bytes of stereo become 10000.
                    done -= done % (2 * channels);
                    // The buffer is copied only when fewer bytes were kept; otherwise it is used
                    // as it is.
                    return new AudioExtractor(done < pcm.length ? Arrays.copyOf(pcm, done) : pcm,
                            sampleRate, channels);
                } else {
                    // Any other chunk is skipped, plus one pad byte when its size is odd, since
                    // RIFF pads chunks to even lengths.
                    file.seek(file.getFilePointer() + size + (size & 1));
                }
            }
        } finally {
            file.close();
        }
    }

    /**
     * Writes numFrames frames from startFrame, cut to the sound's end, as a 16-bit PCM WAV file.
     */
    public void writeWav(File file, int startFrame, int numFrames) throws IOException {
        int frameBytes = SAMPLES_PER_FRAME * 2 * channels;
        // Long arithmetic keeps frame times bytes from overflowing before the clamp. In stereo,
        // startFrame 10 and numFrames 5 give start 40960 and length 20480, cut to what the sound
        // holds.
        int start = (int) Math.max(0, Math.min((long) startFrame * frameBytes, pcm.length));
        int length = (int) Math.max(0, Math.min((long) numFrames * frameBytes, pcm.length - start));
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // Builds the 44-byte header: RIFF size 36 + length, a 16-byte PCM fmt chunk with format 1,
        // byte rate and block align derived from the channels (176400 and 4 for 44100 Hz stereo),
        // then the data size.
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + length)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                .putInt(sampleRate * 2 * channels).putShort((short) (2 * channels))
                .putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(length);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(header.array());
            out.write(pcm, start, length);
        } finally {
            out.close();
        }
    }

    /**
     * Writes the same range as writeWav, encoded by ffmpeg as AAC in an .m4a file.
     */
    public void writeM4a(File file, int startFrame, int numFrames) throws IOException {
        File wav = File.createTempFile("ringtone", ".wav");
        try {
            writeWav(wav, startFrame, numFrames);
            // -f ipod writes the MP4 container used for .m4a files, with AAC at 128 kbit/s.
            int status = ffmpeg.FFmpeg.run(new String[] { "ffmpeg", "-y", "-v", "error", "-i",
                    wav.getAbsolutePath(), "-c:a", "aac", "-b:a", "128k", "-f", "ipod",
                    file.getAbsolutePath() });
            if (status != 0) {
                throw new IOException("ffmpeg could not encode " + file + " (exit " + status + ")");
            }
        } finally {
            // The temporary WAV is deleted whether encoding succeeded or not.
            wav.delete();
        }
    }

    /**
     * Returns the held array itself, not a copy.
     */
    public byte[] getPcm() {
        return pcm;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int[] getFrameLevels() {
        return frameLevels;
    }
}
