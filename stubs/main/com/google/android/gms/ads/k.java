/* Stand-in for Google Mobile Ads' MobileAds: nothing to initialize. */
package com.google.android.gms.ads;

import android.content.Context;

public class k {

    /** initialize */
    public static void a(Context context, String applicationCode) {
    }
}
