/* Stand-in for Google Mobile Ads' InterstitialAd: no ad ever loads, so none is shown. */
package com.google.android.gms.ads;

import android.content.Context;

public class j {

    public j(Context context) {
    }

    /** setAdUnitId */
    public void a(String adUnitId) {
    }

    /** setAdListener */
    public void a(a_2 adListener) {
    }

    /** loadAd */
    public void a(d_2 adRequest) {
    }

    /** isLoaded */
    public boolean a() {
        return false;
    }

    /** isLoading */
    public boolean b() {
        return false;
    }

    /** show */
    public void c() {
    }
}
