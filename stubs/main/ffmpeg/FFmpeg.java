/*
 * Stand-in for a bundled FFmpeg library: runs the system's ffmpeg program with the given
 * arguments and waits for it to end.
 */
package ffmpeg;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    /**
     * args[0] is a program name and is not used; the rest go to ffmpeg. Returns ffmpeg's exit
     * status, or -1 when it cannot be run.
     */
    public static int run(String[] args) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args).subList(1, args.length));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            try (InputStream output = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                while (output.read(buffer) != -1) {
                    // ffmpeg's messages are not kept
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
