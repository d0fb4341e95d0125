package gl.app.videotomp3.media;

/**
 * Told how far a read, a decode or a recording has come; answering false stops it.
 */
public interface MediaSource {
    boolean onProgress(double progress);
}
