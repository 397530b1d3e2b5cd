// Host stand-in (Robolectric shadow) for android.media.MediaPlayer, whose Robolectric shadow knows only registered media: plays real files and URLs on the looper clock, with durations from ffprobe.
package standin.host;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

@Implements(MediaPlayer.class)
public class ShadowFfmpegMediaPlayer {
    @RealObject
    private MediaPlayer mPlayer;

    private final Handler mHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private String mSource;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mLooping;
    private int mDuration;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mPosition;
    private long mStartedAt;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            if (mLooping) {
                mPosition = 0;
                mStartedAt = SystemClock.uptimeMillis();
                mHandler.postDelayed(this, mDuration);
                return;
            }
            mPosition = mDuration;
            mPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mPlayer);
            }
        }
    };

    @Implementation
    protected void setDataSource(String path) throws IOException {
        mSource = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
    }

    @Implementation
    protected void setDataSource(String path, Map<String, String> headers) throws IOException {
        setDataSource(path);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) throws IOException {
        mSource = MediaSources.resolve(context, uri);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        setDataSource(context, uri);
    }

    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        mSource = MediaSources.copy(fd, offset, length);
    }

    /** Reads the source with ffprobe; false when it cannot be read. */
    private boolean probe() {
        if (mSource == null) {
            throw new IllegalStateException("no data source");
        }
        Map<String, String> info = Ffmpeg.probe(mSource);
        if (info == null) {
            return false;
        }
        mDuration = Integer.parseInt(info.get("duration"));
        boolean turned = "90".equals(info.get("rotation")) || "270".equals(info.get("rotation"));
        mVideoWidth = info.containsKey("width") ? Integer.parseInt(info.get(turned ? "height" : "width")) : 0;
        mVideoHeight = info.containsKey("width") ? Integer.parseInt(info.get(turned ? "width" : "height")) : 0;
        mPosition = 0;
        mPrepared = true;
        return true;
    }

    @Implementation
    protected void prepare() throws IOException {
        if (!probe()) {
            throw new IOException("Prepare failed.: status=0x1");
        }
        postVideoSize();
    }

    /** Reads the source now and reports onPrepared (or onError) through the player's looper. */
    @Implementation
    protected void prepareAsync() {
        final boolean ok = probe();
        if (ok) {
            postVideoSize();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mPlayer);
                    }
                } else if ((mOnErrorListener == null
                        || !mOnErrorListener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO))
                        && mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mPlayer);
                }
            }
        });
    }

    private void postVideoSize() {
        if (mOnVideoSizeChangedListener != null && mVideoWidth > 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnVideoSizeChangedListener != null) {
                        mOnVideoSizeChangedListener.onVideoSizeChanged(mPlayer, mVideoWidth, mVideoHeight);
                    }
                }
            });
        }
    }

    /** Plays from the current position; onCompletion comes when the looper clock reaches the end. */
    @Implementation
    protected void start() {
        if (!mPrepared) {
            throw new IllegalStateException("start called before prepare");
        }
        if (mPlaying) {
            return;
        }
        if (mPosition >= mDuration) {
            mPosition = 0;
        }
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mEnd, mDuration - mPosition);
    }

    @Implementation
    protected void pause() {
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mEnd);
        }
    }

    @Implementation
    protected void stop() {
        pause();
        mPrepared = false;
    }

    @Implementation
    protected void seekTo(int msec) {
        boolean playing = mPlaying;
        pause();
        mPosition = Math.max(0, Math.min(msec, mDuration));
        if (playing) {
            start();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(mPlayer);
                }
            }
        });
    }

    @Implementation
    protected void seekTo(long msec, int mode) {
        seekTo((int) msec);
    }

    @Implementation
    protected int getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        return (int) Math.min(mDuration, mPosition + SystemClock.uptimeMillis() - mStartedAt);
    }

    @Implementation
    protected int getDuration() {
        return mDuration;
    }

    @Implementation
    protected boolean isPlaying() {
        return mPlaying;
    }

    @Implementation
    protected void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Implementation
    protected boolean isLooping() {
        return mLooping;
    }

    @Implementation
    protected int getVideoWidth() {
        return mVideoWidth;
    }

    @Implementation
    protected int getVideoHeight() {
        return mVideoHeight;
    }

    @Implementation
    protected void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mSource = null;
        mPrepared = false;
        mPlaying = false;
        mDuration = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mPosition = 0;
    }

    @Implementation
    protected void release() {
        reset();
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
    }

    @Implementation
    protected void setSurface(Surface surface) {
    }

    @Implementation
    protected void setDisplay(SurfaceHolder holder) {
    }

    @Implementation
    protected void setAudioStreamType(int streamType) {
    }

    @Implementation
    protected void setVolume(float left, float right) {
    }

    @Implementation
    protected void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Implementation
    protected void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Implementation
    protected void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Implementation
    protected void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Implementation
    protected void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Implementation
    protected void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }
}
