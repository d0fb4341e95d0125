/*
 * Stand-in for the support library's GridLayoutManager: spanCount columns; the span lookup says
 * how many columns the item at a position takes (1 unless set).
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;
    private SpanSizeLookup spanSizeLookup = position -> 1;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    int getSpanSize(int position) {
        return spanSizeLookup.getSpanSize(position);
    }

    public interface SpanSizeLookup {
        int getSpanSize(int position);
    }
}
