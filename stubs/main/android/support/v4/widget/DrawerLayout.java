/*
 * Stand-in for the support library's DrawerLayout: a FrameLayout whose children with a
 * horizontal layout_gravity (start, left, end, right) are drawers. A closed drawer is GONE; an
 * open one is shown over the content.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        int side = horizontalGravity(child);
        if (side == Gravity.LEFT || side == Gravity.RIGHT) {
            child.setVisibility(GONE);
        }
    }

    private int horizontalGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private View findDrawer(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            if (horizontalGravity(getChildAt(i)) == side) {
                return getChildAt(i);
            }
        }
        throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
    }

    /** isDrawerOpen */
    public boolean f(int gravity) {
        return findDrawer(gravity).getVisibility() == VISIBLE;
    }

    /** closeDrawer */
    public void e(int gravity) {
        i(findDrawer(gravity));
    }

    /** openDrawer */
    public void h(View drawerView) {
        drawerView.setVisibility(VISIBLE);
        drawerView.bringToFront();
    }

    /** closeDrawer */
    public void i(View drawerView) {
        drawerView.setVisibility(GONE);
    }
}
