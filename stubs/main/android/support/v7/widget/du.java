/* Stand-in for the support library's PopupMenu.OnMenuItemClickListener. */
package android.support.v7.widget;

import android.view.MenuItem;

public interface du {

    /** onMenuItemClick */
    boolean a(MenuItem item);
}
