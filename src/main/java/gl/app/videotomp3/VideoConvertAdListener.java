/*
 * Starts loading the next VideoConvertActivity interstitial each time the current one is closed.
 */
package gl.app.videotomp3;

class VideoConvertAdListener extends com.google.android.gms.ads.AdListener {
  final VideoConvertActivity activity;
  
  VideoConvertAdListener(final VideoConvertActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onAdClosed() {
    super.onAdClosed();
    this.activity.loadInterstitialAd();
  }
}
