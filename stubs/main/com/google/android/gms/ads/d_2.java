/* Stand-in for Google Mobile Ads' AdRequest. */
package com.google.android.gms.ads;

public class d_2 {

    /** DEVICE_ID_EMULATOR */
    public static final String a = "emulator";

    d_2() {
    }
}
