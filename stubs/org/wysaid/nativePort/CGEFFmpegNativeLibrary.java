// Stand-in for org.wysaid.nativePort.CGEFFmpegNativeLibrary (native FFmpeg/sticker library; not served): hands the work to Debian's ffmpeg program.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.host.Ffmpeg;

public class CGEFFmpegNativeLibrary {
    /** Sticker frames are drawn one per video frame at this rate. */
    private static final int STICKER_FPS = 25;

    private static NativeCallBack sCallBack;
    private static BitmapCallback sBitmapCallBack;
    private static boolean sGifEnabled, sWordEnabled;
    private static int sGifNumber, sWordNumber;
    private static int[] sGifRect, sWordRect;
    private static Bitmap[] sGifBitmaps, sWordBitmaps;
    private static int sStickStartMs, sStickEndMs;

    /** Turns the effect (gif) and sticker (word) layers of the next generated video on (1) or off (0). */
    public static void init(int gif, int word) {
        sGifEnabled = gif != 0;
        sWordEnabled = word != 0;
    }

    public static void setCallBack(NativeCallBack callBack) {
        sCallBack = callBack;
    }

    /** The callback asked for the frames, and how many frames each layer has. */
    public static void setBitmapCallBack(BitmapCallback callBack, int gifNumber, int wordNumber) {
        sBitmapCallBack = callBack;
        sGifNumber = gifNumber;
        sWordNumber = wordNumber;
    }

    /** Called back from requestBitmap with the batch of effect frames and where they go. */
    public static void setGifBitmapArray(int x, int y, int width, int height, Bitmap[] bitmaps) {
        sGifRect = new int[]{x, y, width, height};
        sGifBitmaps = bitmaps;
    }

    /** Called back from requestWord with the batch of sticker frames and where they go. */
    public static void setWordBitmapArray(int x, int y, int width, int height, Bitmap[] bitmaps) {
        sWordRect = new int[]{x, y, width, height};
        sWordBitmaps = bitmaps;
    }

    public static void nativeSetStickStartEndTimeMs(int startMs, int endMs) {
        sStickStartMs = startMs;
        sStickEndMs = endMs;
    }

    /**
     * Writes outputFilename from inputFilename with the enabled layers drawn over it between the
     * stick start and end times (a plain copy when none is enabled), on the calling thread;
     * reports OnStart, OnUpdate(percent) and OnComplete(ffmpeg's exit code). The last argument
     * is not used by the stand-in.
     */
    public static boolean nativeGenerateVideo(String outputFilename, String inputFilename, boolean mute, int flag) {
        NativeCallBack callBack = sCallBack;
        if (callBack != null) {
            callBack.OnStart();
        }
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-i", inputFilename));
        List<File> layers = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        String last = "0:v";
        int result;
        try {
            for (int layer = 0; layer < 2; layer++) {
                boolean gif = layer == 0;
                if (!(gif ? sGifEnabled : sWordEnabled) || sBitmapCallBack == null) {
                    continue;
                }
                File raw = File.createTempFile(gif ? "gif" : "word", ".argb");
                int[] rect = writeFrames(gif, gif ? sGifNumber : sWordNumber, raw);
                if (rect == null) {
                    raw.delete();
                    continue;
                }
                layers.add(raw);
                args.addAll(Arrays.asList("-f", "rawvideo", "-pix_fmt", "argb", "-s", rect[2] + "x" + rect[3],
                        "-framerate", String.valueOf(STICKER_FPS), "-stream_loop", "-1", "-i", raw.getPath()));
                String out = "v" + layers.size();
                filter.append(filter.length() > 0 ? ";" : "").append(String.format(Locale.US,
                        "[%s][%d:v]overlay=x=%d:y=%d:shortest=1:enable='between(t,%.3f,%.3f)'[%s]",
                        last, layers.size(), rect[0], rect[1], sStickStartMs / 1000.0, sStickEndMs / 1000.0, out));
                last = out;
            }
            if (layers.isEmpty()) {
                args.addAll(Arrays.asList("-c", "copy"));
            } else {
                args.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[" + last + "]", "-map", "0:a?",
                        "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "copy"));
            }
            if (mute) {
                args.add("-an");
            }
            args.addAll(Arrays.asList("-progress", "pipe:1", "-nostats", outputFilename));
            Map<String, String> info = Ffmpeg.probe(inputFilename);
            final long durationUs = info == null ? 0 : Long.parseLong(info.get("duration")) * 1000;
            final int[] percent = {-1};
            result = Ffmpeg.finish(Ffmpeg.start(args), line -> {
                if (line.startsWith("out_time_us=") && durationUs > 0 && callBack != null) {
                    try {
                        int p = (int) Math.min(100, Long.parseLong(line.substring(12)) * 100 / durationUs);
                        if (p > percent[0]) {
                            percent[0] = p;
                            callBack.OnUpdate(p);
                        }
                    } catch (NumberFormatException e) {
                        // "N/A" before the first frame
                    }
                }
            });
        } catch (IOException e) {
            result = -1;
        }
        for (File raw : layers) {
            raw.delete();
        }
        if (sGifEnabled && sBitmapCallBack != null) {
            sBitmapCallBack.releaseGif(0);
        }
        if (sWordEnabled && sBitmapCallBack != null) {
            sBitmapCallBack.releaseWord(0);
        }
        if (callBack != null) {
            callBack.OnComplete(result);
        }
        return result == 0;
    }

    /**
     * Asks the bitmap callback for count frames of one layer, batch after batch from index 0, and
     * writes them as raw ARGB frames; returns the layer's x, y, width, height, or null when it
     * gave none.
     */
    private static int[] writeFrames(boolean gif, int count, File raw) throws IOException {
        int[] rect = null;
        int index = 0;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(raw))) {
            while (index < count) {
                if (gif) {
                    sGifBitmaps = null;
                    sBitmapCallBack.requestBitmap(index);
                } else {
                    sWordBitmaps = null;
                    sBitmapCallBack.requestWord(index);
                }
                Bitmap[] bitmaps = gif ? sGifBitmaps : sWordBitmaps;
                if (bitmaps == null || bitmaps.length == 0) {
                    break;
                }
                if (rect == null) {
                    rect = gif ? sGifRect : sWordRect;
                }
                int width = rect[2], height = rect[3];
                for (int i = 0; i < bitmaps.length && index < count; i++, index++) {
                    int[] pixels = new int[width * height];
                    Bitmap bitmap = bitmaps[i];
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        }
                        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    }
                    ByteBuffer bytes = ByteBuffer.allocate(pixels.length * 4);
                    bytes.asIntBuffer().put(pixels);
                    out.write(bytes.array());
                }
            }
        }
        return index > 0 ? rect : null;
    }

    /**
     * Writes outputFilename with the video of videoFilename and the sound of audioFilename (padded
     * with silence or cut to the video's length), on the calling thread; reports OnStart and
     * OnComplete(ffmpeg's exit code).
     */
    public static int combineVideoAndAudio(String videoFilename, String audioFilename, String outputFilename) {
        NativeCallBack callBack = sCallBack;
        if (callBack != null) {
            callBack.OnStart();
        }
        int result = Ffmpeg.run("-y", "-i", videoFilename, "-i", audioFilename, "-map", "0:v:0", "-map", "1:a:0",
                "-c:v", "copy", "-c:a", "aac", "-af", "apad", "-shortest", outputFilename);
        callBack = sCallBack;
        if (callBack != null) {
            callBack.OnComplete(result);
        }
        return result;
    }
}
