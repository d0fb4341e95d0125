/* Stand-in for the support library's RecyclerView.Adapter. */
package android.support.v7.widget;

import android.view.ViewGroup;

public abstract class eb {

    RecyclerView recyclerView;

    /** getItemCount */
    public abstract int a();

    /** onCreateViewHolder */
    public abstract fb a(ViewGroup parent, int viewType);

    /** onBindViewHolder */
    public abstract void a(fb holder, int position);

    public int getItemViewType(int position) {
        return 0;
    }

    /** notifyDataSetChanged: the list creates and binds all its rows again. */
    public final void c() {
        if (recyclerView != null) {
            recyclerView.rebuild();
        }
    }
}
