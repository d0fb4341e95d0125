package gl.app.videotomp3;

/**
 * After the base onAdClosed() callback, asks AudioActivity to load another ad.
 */
class AudioAdListener extends com.google.android.gms.ads.AdListener {
	final AudioActivity activity;

	AudioAdListener(AudioActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAdClosed() {
		super.onAdClosed();
		activity.loadAd();
	}
}
