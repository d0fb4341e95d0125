/* Stand-in for Google Mobile Ads' AdListener (the name the app's code uses for it). */
package com.google.android.gms.ads;

public class a_2 {

    /** onAdClosed */
    public void c() {
    }
}
