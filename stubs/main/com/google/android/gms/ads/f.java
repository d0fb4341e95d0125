/* Stand-in for Google Mobile Ads' AdRequest.Builder. */
package com.google.android.gms.ads;

public class f {

    /** addTestDevice */
    public f b(String deviceId) {
        return this;
    }

    /** build */
    public d_2 a() {
        return new d_2();
    }
}
