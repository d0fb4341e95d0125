/*
 * After SelectVideoActivity's interstitial is closed, starts loading a new one through
 * loadInterstitialAd.
 */
package gl.app.videotomp3;

class SelectVideoAdListener extends com.google.android.gms.ads.AdListener {
  final SelectVideoActivity activity;
  
  SelectVideoAdListener(final SelectVideoActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onAdClosed() {
    super.onAdClosed();
    this.activity.loadInterstitialAd();
  }
}
