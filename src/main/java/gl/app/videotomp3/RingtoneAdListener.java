/*
 * Reloads Ringtonemaker's interstitial each time the shown one is closed.
 */
package gl.app.videotomp3;

class RingtoneAdListener extends com.google.android.gms.ads.AdListener {
  final Ringtonemaker activity;
  
  RingtoneAdListener(final Ringtonemaker activity) {
    this.activity = activity;
  }
  
  @Override
  public void onAdClosed() {
    super.onAdClosed();
    this.activity.loadInterstitial();
  }
}
