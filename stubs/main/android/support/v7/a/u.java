/* Stand-in for the support library's AppCompatActivity: a plain platform Activity. */
package android.support.v7.a;

import android.app.Activity;

public class u extends Activity {
}
