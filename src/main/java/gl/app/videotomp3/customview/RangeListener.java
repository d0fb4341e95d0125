package gl.app.videotomp3.customview;

/**
 * Told the range of a VideoSliceSeekBar, in milliseconds, whenever it changes.
 */
public interface RangeListener {
    void onRangeChanged(long min, long max);
}
