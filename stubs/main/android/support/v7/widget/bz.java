/* Stand-in for the support library's DefaultItemAnimator. */
package android.support.v7.widget;

public class bz extends ef {
}
