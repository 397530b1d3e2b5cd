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

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An animated GIF: Glide's gifdecoder decodes the frames of the source up front, and they are
 * shown one after another with the delays the GIF gives. Like the original it is running once made.
 */
public class GifDrawable extends Drawable implements Animatable, Runnable {

    /** Gives the decoder new bitmaps and arrays; nothing is pooled. */
    private static final GifDecoder.BitmapProvider NEW = new GifDecoder.BitmapProvider() {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    };

    private final List<Bitmap> mFrames = new ArrayList<>();
    private final List<Integer> mDelays = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int mFrameIndex;
    private boolean mRunning = true;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        GifDecoder decoder = new StandardGifDecoder(NEW);
        decoder.read(res.openRawResource(id), 0);
        if (decoder.getFrameCount() == 0) {
            throw new IOException("Not a GIF, or a GIF without frames");
        }
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            decoder.advance();
            mFrames.add(decoder.getNextFrame());
            mDelays.add(decoder.getNextDelay());
        }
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
        return mFrames.get(0).getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFrames.get(0).getHeight();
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
}
