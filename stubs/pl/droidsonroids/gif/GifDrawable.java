// Stand-in for pl.droidsonroids.gif:android-gif-drawable (GifDrawable), whose native decoder Robolectric cannot load.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An animated GIF: the frames of the source are decoded in Java up front and shown one after
 * another with the delays the GIF gives. Like the original it is running once made.
 */
public class GifDrawable extends Drawable implements Animatable, Runnable {

    private final List<Bitmap> mFrames = new ArrayList<>();
    private final List<Integer> mDelays = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int mWidth;
    private int mHeight;
    private int mFrameIndex;
    private boolean mRunning = true;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        InputStream in = res.openRawResource(id);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        decode(out.toByteArray());
    }

    @Override
    public void start() {
        mRunning = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /** Shows the frame at the given time in milliseconds from the start of the GIF. */
    public void seekTo(int position) {
        int index = 0;
        int time = mDelays.get(0);
        while (time <= position && index < mFrames.size() - 1) {
            index++;
            time += mDelays.get(index);
        }
        mFrameIndex = index;
        invalidateSelf();
    }

    /** Moves on to the next frame. */
    @Override
    public void run() {
        mFrameIndex = (mFrameIndex + 1) % mFrames.size();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mFrames.get(mFrameIndex), null, getBounds(), mPaint);
        if (mRunning) {
            unscheduleSelf(this);
            scheduleSelf(this, SystemClock.uptimeMillis() + mDelays.get(mFrameIndex));
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private void decode(byte[] d) throws IOException {
        if (d.length < 13 || d[0] != 'G' || d[1] != 'I' || d[2] != 'F') {
            throw new IOException("Not a GIF");
        }
        mWidth = u16(d, 6);
        mHeight = u16(d, 8);
        int p = 13;
        int[] globalColors = null;
        if ((d[10] & 0x80) != 0) {
            int size = 2 << (d[10] & 7);
            globalColors = colors(d, p, size);
            p += 3 * size;
        }
        int[] canvas = new int[mWidth * mHeight];
        int delay = 0;
        int transparent = -1;
        int dispose = 0;
        while (p < d.length) {
            int block = d[p++] & 0xff;
            if (block == 0x21) {
                // Extension; the graphic control one gives the next frame's delay and transparency.
                if ((d[p] & 0xff) == 0xF9) {
                    int packed = d[p + 2] & 0xff;
                    dispose = (packed >> 2) & 7;
                    delay = u16(d, p + 3) * 10;
                    transparent = (packed & 1) != 0 ? d[p + 5] & 0xff : -1;
                }
                p = subBlocks(d, p + 1, null);
            } else if (block == 0x2C) {
                int ix = u16(d, p);
                int iy = u16(d, p + 2);
                int iw = u16(d, p + 4);
                int ih = u16(d, p + 6);
                int packed = d[p + 8] & 0xff;
                p += 9;
                int[] colors = globalColors;
                if ((packed & 0x80) != 0) {
                    int size = 2 << (packed & 7);
                    colors = colors(d, p, size);
                    p += 3 * size;
                }
                int minCodeSize = d[p++] & 0xff;
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                p = subBlocks(d, p, data);
                byte[] pixels = lzw(data.toByteArray(), minCodeSize, iw * ih);
                int[] previous = dispose == 3 ? canvas.clone() : null;
                int[] lines = lines(ih, (packed & 0x40) != 0);
                for (int row = 0; row < ih; row++) {
                    int y = iy + lines[row];
                    for (int col = 0; col < iw && y < mHeight && ix + col < mWidth; col++) {
                        int index = pixels[row * iw + col] & 0xff;
                        if (index != transparent) {
                            canvas[y * mWidth + ix + col] = colors[index];
                        }
                    }
                }
                mFrames.add(Bitmap.createBitmap(canvas, mWidth, mHeight, Bitmap.Config.ARGB_8888));
                // Browsers play a delay of 0 as 100 ms.
                mDelays.add(delay > 0 ? delay : 100);
                if (dispose == 2) {
                    for (int y = iy; y < iy + ih && y < mHeight; y++) {
                        for (int x = ix; x < ix + iw && x < mWidth; x++) {
                            canvas[y * mWidth + x] = 0;
                        }
                    }
                } else if (dispose == 3) {
                    canvas = previous;
                }
                delay = 0;
                transparent = -1;
                dispose = 0;
            } else if (block == 0x3B) {
                break;
            } else {
                throw new IOException("Bad GIF block " + block);
            }
        }
        if (mFrames.isEmpty()) {
            throw new IOException("GIF without frames");
        }
    }

    private static int u16(byte[] d, int p) {
        return (d[p] & 0xff) | (d[p + 1] & 0xff) << 8;
    }

    private static int[] colors(byte[] d, int p, int size) {
        int[] colors = new int[size];
        for (int i = 0; i < size; i++, p += 3) {
            colors[i] = 0xff000000 | (d[p] & 0xff) << 16 | (d[p + 1] & 0xff) << 8 | (d[p + 2] & 0xff);
        }
        return colors;
    }

    /** Reads the data sub-blocks from p into out (when given); returns the position after them. */
    private static int subBlocks(byte[] d, int p, ByteArrayOutputStream out) {
        int size;
        while ((size = d[p++] & 0xff) != 0) {
            if (out != null) {
                out.write(d, p, size);
            }
            p += size;
        }
        return p;
    }

    /** Image row of each decoded row: interlaced images come in four passes. */
    private static int[] lines(int height, boolean interlaced) {
        int[] lines = new int[height];
        if (!interlaced) {
            for (int i = 0; i < height; i++) {
                lines[i] = i;
            }
            return lines;
        }
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        int k = 0;
        for (int pass = 0; pass < 4; pass++) {
            for (int row = starts[pass]; row < height; row += steps[pass]) {
                lines[k++] = row;
            }
        }
        return lines;
    }

    /** GIF's variable-length LZW: returns count colour indexes. */
    private static byte[] lzw(byte[] data, int minCodeSize, int count) {
        byte[] out = new byte[count];
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int codeSize = minCodeSize + 1;
        int available = clear + 2;
        int old = -1;
        int first = 0;
        int bits = 0;
        int datum = 0;
        int bi = 0;
        int n = 0;
        while (n < count) {
            while (bits < codeSize) {
                if (bi >= data.length) {
                    return out;
                }
                datum |= (data[bi++] & 0xff) << bits;
                bits += 8;
            }
            int code = datum & ((1 << codeSize) - 1);
            datum >>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                available = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            int in = code;
            int top = 0;
            if (code >= available) {
                stack[top++] = (byte) first;
                code = old;
            }
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xff;
            stack[top++] = (byte) first;
            if (old != -1 && available < 4096) {
                prefix[available] = (short) old;
                suffix[available] = (byte) first;
                available++;
                if (available == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            old = in;
            while (top > 0 && n < count) {
                out[n++] = stack[--top];
            }
        }
        return out;
    }
}
