package gl.app.videotomp3.view;

/**
 * Told when the play position of a WaveformView moves or its playback stops.
 */
public interface UpdateListener {
    void onUpdate();
}
