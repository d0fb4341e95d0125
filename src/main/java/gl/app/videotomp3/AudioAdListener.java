package gl.app.videotomp3;

/**
 * After the base c() callback, asks AudioActivity to load another ad.
 */
class AudioAdListener extends com.google.android.gms.ads.a_2 {
	final AudioActivity activity;

	AudioAdListener(AudioActivity activity) {
		this.activity = activity;
	}
	@Override
	public void c() {
		super.c();
		activity.loadAd();
	}
}
