package gl.app.videotomp3.customview;

/**
 * Called once a RippleView's ripple has finished after a tap.
 */
public interface OnRippleCompleteListener {
    void onRippleComplete(RippleView rippleView);
}
