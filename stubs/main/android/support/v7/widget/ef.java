/* Stand-in for the support library's RecyclerView.ItemAnimator; the list shows no animations. */
package android.support.v7.widget;

public abstract class ef {

    /** setAddDuration */
    public void a(long duration) {
    }

    /** setRemoveDuration */
    public void b(long duration) {
    }
}
