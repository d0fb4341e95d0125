/*
 * When HomeScreen's interstitial ad is closed, asks it to load the next one.
 */
package gl.app.videotomp3;

class HomeAdListener extends com.google.android.gms.ads.AdListener {
  final HomeScreen activity;
  
  HomeAdListener(final HomeScreen activity) {
    this.activity = activity;
  }
  
  @Override
  public void onAdClosed() {
    super.onAdClosed();
    this.activity.loadInterstitial();
  }
}
