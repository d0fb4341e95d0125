/* Stand-in for the support library's ActivityCompat: hands the permission calls to the platform. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class a {

    /** requestPermissions */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
