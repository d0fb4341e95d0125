/* Stand-in for Google Mobile Ads' AdListener, under its real name. */
package com.google.android.gms.ads;

public class AdListener extends a_2 {
}
