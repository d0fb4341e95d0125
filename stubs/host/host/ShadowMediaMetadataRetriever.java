package host;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands for the device's MediaMetadataRetriever on a path: has-audio ("yes" or null) and artist
 * as ffprobe reads them from the file.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowMediaMetadataRetriever extends org.robolectric.shadows.ShadowMediaMetadataRetriever {

	@Override
	@Implementation
	protected void setDataSource(String path) {
		Probe probe = Probe.read(path);
		if (probe == null) {
			throw new IllegalArgumentException("setDataSource failed: " + path);
		}
		addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, probe.hasAudio ? "yes" : null);
		addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, probe.artist);
		super.setDataSource(path);
	}
}
