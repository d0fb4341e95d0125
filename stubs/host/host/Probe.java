package host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Stands for the device's media parsers: a file's streams, duration and tags, read by ffprobe. */
public final class Probe {
	public int durationMs;
	public boolean hasAudio, hasVideo;
	public String artist, title;

	/** Null when ffprobe cannot read the file as media, as a device's parser fails on it. */
	public static Probe read(String path) {
		String out = run("ffprobe", "-v", "error", "-show_entries",
				"format=duration:format_tags=artist,title:stream=codec_type:stream_disposition=attached_pic",
				"-of", "default=nw=1", path);
		if (out == null) {
			return null;
		}
		Probe probe = new Probe();
		String stream = "";
		for (String line : out.split("\n")) {
			String value = line.substring(line.indexOf('=') + 1);
			if (line.startsWith("codec_type=")) {
				stream = value;
				probe.hasAudio |= value.equals("audio");
			} else if (line.equals("DISPOSITION:attached_pic=0")) {
				probe.hasVideo |= stream.equals("video"); // a cover picture is no video
			} else if (line.startsWith("duration=") && !value.equals("N/A")) {
				probe.durationMs = (int) Math.round(Double.parseDouble(value) * 1000);
			} else if (line.startsWith("TAG:artist=")) {
				probe.artist = value;
			} else if (line.startsWith("TAG:title=")) {
				probe.title = value;
			}
		}
		return probe;
	}

	/** Runs a program to its end; its standard output, or null when it exits with an error. */
	public static String run(String... command) {
		try {
			Process process = new ProcessBuilder(command)
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			process.getInputStream().transferTo(out);
			return process.waitFor() == 0 ? out.toString("UTF-8") : null;
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
