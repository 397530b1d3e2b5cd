// Host helper for the video stand-ins (native FFmpeg, camera recorder, media decoders): runs Debian's ffmpeg and ffprobe programs.
package standin.host;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class Ffmpeg {
    private static final String TAG = "ffmpeg";

    private Ffmpeg() {
    }

    /** Starts ffmpeg with these arguments; its output and errors come merged on the process's input stream. */
    public static Process start(List<String> args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        command.addAll(args);
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    /** Reads the output of a started ffmpeg line by line and returns its exit code; the tail is logged on failure. */
    public static int finish(Process process, Consumer<String> lines) {
        ArrayDeque<String> tail = new ArrayDeque<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (lines != null) {
                    lines.accept(line);
                }
                tail.addLast(line);
                if (tail.size() > 20) {
                    tail.removeFirst();
                }
            }
            int code = process.waitFor();
            if (code != 0) {
                Log.e(TAG, "ffmpeg exited " + code + ":\n" + String.join("\n", tail));
            }
            return code;
        } catch (IOException | InterruptedException e) {
            process.destroy();
            Log.e(TAG, "ffmpeg failed", e);
            return -1;
        }
    }

    /** Runs ffmpeg to the end; -1 when it cannot be started. */
    public static int run(String... args) {
        try {
            return finish(start(Arrays.asList(args)), null);
        } catch (IOException e) {
            Log.e(TAG, "cannot start ffmpeg", e);
            return -1;
        }
    }

    /**
     * Reads duration (ms), width, height and rotation of a media file or URL with ffprobe: keys
     * "duration", "width", "height", "rotation" (degrees clockwise, 0..359), the last three only
     * when it has a video stream. Null when ffprobe cannot read it.
     */
    public static Map<String, String> probe(String source) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=width,height:stream_side_data=rotation:format=duration",
                    "-of", "default=noprint_wrappers=1", source).redirectErrorStream(true).start();
            Map<String, String> info = new HashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int eq = line.indexOf('=');
                    if (eq > 0 && !info.containsKey(line.substring(0, eq))) {
                        info.put(line.substring(0, eq), line.substring(eq + 1).trim());
                    }
                }
            }
            if (process.waitFor() != 0 || !info.containsKey("duration")) {
                return null;
            }
            String duration = info.get("duration");
            info.put("duration", duration.equals("N/A") ? "0" : String.valueOf(Math.round(Double.parseDouble(duration) * 1000)));
            if (info.containsKey("width")) {
                int rotation = info.containsKey("rotation") ? (int) Double.parseDouble(info.get("rotation")) : 0;
                info.put("rotation", String.valueOf((rotation % 360 + 360) % 360));
            }
            return info;
        } catch (IOException | InterruptedException | NumberFormatException e) {
            Log.e(TAG, "ffprobe failed on " + source, e);
            return null;
        }
    }
}
