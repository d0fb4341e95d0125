/* Stand-in for the support library's PopupMenu, handing on to the platform PopupMenu. */
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

public class ds {

    private final PopupMenu popupMenu;

    public ds(Context context, View anchor, int gravity) {
        popupMenu = new PopupMenu(context, anchor, gravity);
    }

    /** inflate */
    public void a(int menuRes) {
        popupMenu.inflate(menuRes);
    }

    /** setOnMenuItemClickListener */
    public void a(du listener) {
        popupMenu.setOnMenuItemClickListener(listener::a);
    }

    /** getMenu */
    public Menu a() {
        return popupMenu.getMenu();
    }

    /** show */
    public void c() {
        popupMenu.show();
    }
}
