/*
 * Blurs a bitmap by copying it into an array of packed ARGB ints. Each pass runs a sliding-sum box
 * blur along the rows, then along the columns, and two passes give a softer result than one. The
 * ImageView overload takes the bitmap being shown and puts the blurred copy in its place. The
 * singleton holds no state.
 */
package com.pellerel.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Blurs the picture an ImageView shows (a box blur, run twice across and down).
 */
public class BlurHelper {

    private static BlurHelper instance;

    public static BlurHelper getInstance() {
        if (instance == null) {
            instance = new BlurHelper();
        }
        return instance;
    }

    /**
     * Replaces the bitmap the ImageView shows with a blurred copy; radius is in pixels.
     */
    public void blur(Context context, ImageView imageView, float radius) {
        // Works only when the drawable is a BitmapDrawable; any other drawable throws
        // ClassCastException.
        Bitmap source = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        imageView.setImageBitmap(blur(source, Math.round(radius)));
    }

    public Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Holds width*height pixels, one packed ARGB int each; temp is the same size so each step
        // reads one array while writing the other.
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[width * height];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, temp, width, height, radius, true);
            // Each pass goes from pixels to temp across and back from temp to pixels down, so
            // after the loop the result is back in pixels.
            boxBlur(temp, pixels, width, height, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with the radius pixels on each side along rows (across) or columns,
     * per channel; pixels beyond the edge repeat the edge pixel.
     */
    private void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean across) {
        int lines = across ? height : width;
        int length = across ? width : height;
        // Divisor for the average; for example, radius 2 averages 5 pixels.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // Along a row, a line starts at line*width and steps by 1; along a column it starts at
            // index line and steps by width.
            int start = across ? line * width : line;
            int step = across ? 1 : width;
            long a = 0;
            long r = 0;
            long g = 0;
            long b = 0;
            // Fills the sums with the window centred on index 0, where clamping repeats pixel 0 on
            // the left; with radius 2 that is pixel 0 three times, plus pixels 1 and 2.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                // The unsigned shift keeps alpha in 0..255 instead of going negative for opaque
                // pixels.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates; for example, a red sum of 1277 over a window of 5
                // gives 255.
                out[start + i * step] = (int) (a / window) << 24 | (int) (r / window) << 16
                        | (int) (g / window) << 8 | (int) (b / window);
                // Slides the window one step: it adds the pixel entering at i+radius+1 and drops
                // the one leaving at i-radius, both clamped, so a line costs its length plus the
                // window rather than length times window.
                int added = in[start + clamp(i + radius + 1, length) * step];
                int removed = in[start + clamp(i - radius, length) * step];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                b += (added & 0xff) - (removed & 0xff);
            }
        }
    }

    private int clamp(int index, int length) {
        // Pins an index to 0..length-1, which is how the edge pixels get repeated.
        return Math.max(0, Math.min(length - 1, index));
    }
}
