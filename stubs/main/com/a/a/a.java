/*
 * Stand-in for a sectioned RecyclerView adapter: each section is a header row followed by its
 * item rows. Header rows have view type -2 and item rows -1; in a grid a header takes a whole row.
 */
package com.a.a;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.eb;
import android.support.v7.widget.fb;

public abstract class a extends eb {

    /** getSectionCount */
    public abstract int d();

    /** getItemCount(section) */
    public abstract int c(int section);

    /** onBindHeaderViewHolder */
    public abstract void c(fb holder, int section);

    /** onBindViewHolder(holder, section, relativePosition, absolutePosition) */
    public abstract void a(fb holder, int section, int relativePosition, int absolutePosition);

    /** getItemViewType(section, relativePosition, absolutePosition); relativePosition -1 is the header. */
    public int a(int section, int relativePosition, int absolutePosition) {
        return relativePosition == -1 ? -2 : -1;
    }

    @Override
    public int a() {
        int count = 0;
        for (int section = 0; section < d(); section++) {
            count += 1 + c(section);
        }
        return count;
    }

    /** The section at an absolute position and the position in it, -1 for its header. */
    private int[] locate(int position) {
        int start = 0;
        for (int section = 0; section < d(); section++) {
            int size = 1 + c(section);
            if (position < start + size) {
                return new int[] {section, position - start - 1};
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("position " + position + ", count " + start);
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return a(at[0], at[1], position);
    }

    @Override
    public void a(fb holder, int position) {
        int[] at = locate(position);
        if (at[1] == -1) {
            c(holder, at[0]);
        } else {
            a(holder, at[0], at[1], position);
        }
    }

    /** Headers take all the columns of the grid. */
    public void setLayoutManager(GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(position -> getItemViewType(position) == -2 ? layoutManager.getSpanCount() : 1);
    }
}
