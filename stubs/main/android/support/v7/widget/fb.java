/* Stand-in for the support library's RecyclerView.ViewHolder. */
package android.support.v7.widget;

import android.view.View;

public abstract class fb {

    public final View itemView;
    int position = -1;

    public fb(View itemView) {
        this.itemView = itemView;
    }

    /** getAdapterPosition: the position this holder was bound at. */
    public final int d() {
        return position;
    }
}
