/*
 * Stand-in for the support library's RecyclerView: a vertical scrolling list that creates and
 * binds a holder for every row of its adapter (no recycling). With a GridLayoutManager the rows
 * are laid out in that many columns, an item taking as many columns as the span lookup says.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {

    private final LinearLayout rows;
    private LayoutManager layoutManager;
    private eb adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setItemAnimator(ef animator) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    public void setAdapter(eb adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rebuild();
    }

    /** Creates and binds a holder for every position, in rows of the layout manager's span. */
    void rebuild() {
        rows.removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        int spanCount = layoutManager.getSpanCount();
        LinearLayout row = null;
        int usedSpan = 0;
        for (int position = 0; position < adapter.a(); position++) {
            fb holder = adapter.a(rows, adapter.getItemViewType(position));
            holder.position = position;
            adapter.a(holder, position);
            if (spanCount == 1) {
                rows.addView(holder.itemView);
                continue;
            }
            int span = Math.min(layoutManager.getSpanSize(position), spanCount);
            if (row == null || usedSpan + span > spanCount) {
                row = new LinearLayout(getContext());
                row.setWeightSum(spanCount);
                rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                usedSpan = 0;
            }
            row.addView(holder.itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, span));
            usedSpan += span;
        }
    }

    /** Base of the layout managers: one column unless a grid says otherwise. */
    public abstract static class LayoutManager {

        int getSpanCount() {
            return 1;
        }

        int getSpanSize(int position) {
            return 1;
        }
    }
}
