/*
 * Draws a gray track, the selected span in blue, an optional white mark and two thumbs, each
 * placed by valueToX; onTouchEvent maps drags back to values through xToValue. The setters clamp
 * so that 0 <= leftProgress <= rightProgress <= maxValue. Each setter and each drag step ends in
 * rangeChanged, which redraws and reports. startProgress, setCurrentPosition, stopProgress and
 * resetSlice move only the mark and never change the range.
 */
package gl.app.videotomp3.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range of a video, in milliseconds. Every change of the range,
 * by a setter or by a drag, goes to the RangeListener. While the slice is blocked (the preview
 * plays) the thumbs cannot be dragged, and a mark shows the play position inside the range.
 */
public class VideoSliceSeekBar extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint positionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private RangeListener rangeListener;
    private int maxValue, leftProgress, rightProgress, currentPosition;
    /**
     * positionShown makes onDraw draw the mark; positionMoving lets setCurrentPosition move it.
     */
    private boolean sliceBlocked, positionShown, positionMoving;
    /** The thumb being dragged: 0 none, 1 left, 2 right. */
    private int draggedThumb;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes below are in dp multiplied by density, so the 4 dp bar is 8 px wide at density 2.
        density = getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.GRAY);
        barPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        positionPaint.setColor(Color.WHITE);
        positionPaint.setStrokeWidth(2 * density);
    }

    public void setSeekBarChangeListener(RangeListener listener) {
        this.rangeListener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = Math.max(0, maxValue);
        // The right end is clamped first and the left end against the new right, keeping their
        // order. For example, left 8000, right 9000 and setMaxValue(5000) leave both at 5000.
        // Right is never raised here, so a new bar keeps right at 0 until setRightProgress is
        // called.
        rightProgress = Math.min(rightProgress, this.maxValue);
        leftProgress = Math.min(leftProgress, rightProgress);
        rangeChanged();
    }

    public void setLeftProgress(int progress) {
        // Bounded by rightProgress, so to widen the range set the right end first: with right
        // still 0, setLeftProgress(3000) yields 0.
        leftProgress = Math.max(0, Math.min(progress, rightProgress));
        rangeChanged();
    }

    public void setRightProgress(int progress) {
        rightProgress = Math.max(leftProgress, Math.min(progress, maxValue));
        rangeChanged();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    /** While blocked the thumbs do not move. */
    public void setSliceBlocked(boolean blocked) {
        this.sliceBlocked = blocked;
        // Clearing draggedThumb ends any drag in progress, so move events after unblocking do not
        // move a thumb without a fresh touch down.
        draggedThumb = 0;
    }

    /** Shows the play position mark at the given position; setCurrentPosition then moves it. */
    public void startProgress(int position) {
        positionShown = true;
        positionMoving = true;
        // Clamped into the current range: with a range of 2000..6000, a position of 7000 is drawn
        // at 6000.
        currentPosition = clampToRange(position);
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (positionMoving) {
            currentPosition = clampToRange(position);
            invalidate();
        }
    }

    /** The mark stays where it is. */
    public void stopProgress() {
        positionMoving = false;
        invalidate();
    }

    /** Takes the mark away; the range stays. */
    public void resetSlice() {
        positionShown = false;
        positionMoving = false;
        invalidate();
    }

    private int clampToRange(int position) {
        return Math.max(leftProgress, Math.min(position, rightProgress));
    }

    /**
     * Runs on every setter call and every drag step, even when nothing changed, so the listener
     * can hear the same range more than once.
     */
    private void rangeChanged() {
        invalidate();
        if (rangeListener != null) {
            rangeListener.onRangeChanged(leftProgress, rightProgress);
        }
    }

    private float thumbRadius() {
        return 10 * density;
    }

    /**
     * Leaves one thumb radius at each end so the thumbs are not clipped. At width 1000 px and
     * density 2 the radius is 20 and the usable width 960, so value 2500 of 10000 maps to 20 + 240
     * = 260. A maxValue of 0 puts every value at the left end.
     */
    private float valueToX(int value) {
        float usable = getWidth() - 2 * thumbRadius();
        return thumbRadius() + (maxValue == 0 ? 0 : usable * value / maxValue);
    }

    private int xToValue(float x) {
        float usable = getWidth() - 2 * thumbRadius();
        // Before layout the usable width is 0 or less, and 0 is returned instead of dividing by
        // it.
        if (usable <= 0) {
            return 0;
        }
        // The inverse of valueToX, clamped so a drag past either end stays there; in the example
        // above, x 260 gives 0.25 * 10000 = 2500.
        float fraction = Math.max(0f, Math.min(1f, (x - thumbRadius()) / usable));
        return Math.round(fraction * maxValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the layout sets a height, it defaults to three thumb radii, which is 30 dp.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (3 * thumbRadius()), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while blocked or while there is no range lets the touch go to other
        // views.
        if (sliceBlocked || maxValue == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // The nearer thumb is dragged; a tie goes to the left thumb.
                draggedThumb = Math.abs(x - valueToX(leftProgress)) <= Math.abs(x - valueToX(rightProgress)) ? 1 : 2;
                // When both thumbs share one spot, the tie rule would always pick the left thumb,
                // which cannot pass the right one. Choosing by side instead lets a drag to the
                // right separate them.
                if (leftProgress == rightProgress) {
                    draggedThumb = x < valueToX(leftProgress) ? 1 : 2;
                }
                // Stops a scrolling parent from taking over the gesture during a drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // ACTION_UP applies its own x as well, so the release point counts as the final
                // move.
                if (draggedThumb == 1) {
                    setLeftProgress(xToValue(event.getX()));
                } else if (draggedThumb == 2) {
                    setRightProgress(xToValue(event.getX()));
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    draggedThumb = 0;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                draggedThumb = 0;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float left = valueToX(leftProgress);
        float right = valueToX(rightProgress);
        canvas.drawLine(thumbRadius(), y, getWidth() - thumbRadius(), y, barPaint);
        canvas.drawLine(left, y, right, y, rangePaint);
        if (positionShown) {
            float position = valueToX(currentPosition);
            canvas.drawLine(position, y - thumbRadius(), position, y + thumbRadius(), positionPaint);
        }
        // Thumbs are drawn last, on top of the track and the mark.
        canvas.drawCircle(left, y, thumbRadius(), thumbPaint);
        canvas.drawCircle(right, y, thumbRadius(), thumbPaint);
    }
}
