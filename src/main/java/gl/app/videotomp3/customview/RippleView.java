package gl.app.videotomp3.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout that acts as one button: a tap anywhere on it, its children included, spreads a
 * ripple from the touch point and, once the ripple has finished, tells its listener.
 */
public class RippleView extends RelativeLayout {
    private static final int RIPPLE_DURATION = 200;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener onRippleCompleteListener;
    private float touchX = -1, touchY = -1;
    private long rippleStart;
    private boolean rippling;

    private final Runnable rippleComplete = new Runnable() {
        @Override
        public void run() {
            rippling = false;
            touchX = -1;
            touchY = -1;
            invalidate();
            if (onRippleCompleteListener != null) {
                onRippleCompleteListener.onRippleComplete(RippleView.this);
            }
        }
    };

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ripplePaint.setColor(Color.WHITE);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onRippleCompleteListener = listener;
    }

    /** Takes every touch from the children, so a tap on a child is a tap on this view. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight()) {
                    touchX = event.getX();
                    touchY = event.getY();
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /** Starts the ripple (from the last touch, or the centre); the listener hears when it ends. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (!rippling) {
            rippling = true;
            rippleStart = SystemClock.uptimeMillis();
            invalidate();
            postDelayed(rippleComplete, RIPPLE_DURATION);
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!rippling) {
            return;
        }
        float fraction = Math.min(1f, (SystemClock.uptimeMillis() - rippleStart) / (float) RIPPLE_DURATION);
        float x = touchX < 0 ? getWidth() / 2f : touchX;
        float y = touchY < 0 ? getHeight() / 2f : touchY;
        ripplePaint.setAlpha((int) (90 * (1 - fraction)));
        canvas.drawCircle(x, y, fraction * (float) Math.hypot(getWidth(), getHeight()), ripplePaint);
        if (fraction < 1f) {
            postInvalidateOnAnimation();
        }
    }
}
