// Stand-in for com.xiao.nicevideoplayer:nicevideoplayer (NiceVideoPlayer), which no registry serves.
package nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

/**
 * A video player view on android.media.MediaPlayer, drawing into a TextureView under its
 * controller.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * Opens a MediaPlayer on the first start and draws it into a TextureView under the controller,
     * both inside one inner container. Each state change goes to the controller. Full screen moves
     * that container into the activity's content view and back.
     */
    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;

    /**
     * Unlike the library, there is no prepared state (2) and no buffering states (5, 6) here:
     * onPrepared goes from preparing straight to playing.
     */
    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PLAYING = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_COMPLETED = 7;

    private final FrameLayout mContainer;
    // Both player types play on android.media.MediaPlayer here; the type is only kept.
    private int mPlayerType = TYPE_IJK;
    private int mCurrentState = STATE_IDLE;
    private String mUrl;
    private Map<String, String> mHeaders;
    private TxVideoPlayerController mController;
    private MediaPlayer mMediaPlayer;
    private TextureView mTextureView;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private boolean mFullScreen;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        mContainer.removeView(mController);
        mController = controller;
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mController.onPlayStateChanged(mCurrentState);
    }

    /** Starts playing: opens the video the first time, else resumes or plays it again. */
    public void start() {
        if (mCurrentState == STATE_IDLE || mCurrentState == STATE_ERROR) {
            NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
            open();
        } else if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_COMPLETED) {
            if (mCurrentState == STATE_COMPLETED) {
                mMediaPlayer.seekTo(0);
            }
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    /** Whether the video is playing. */
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    /** Pauses a playing video. */
    public void pause() {
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    /** Leaves full screen, releases the MediaPlayer and its surface, and goes back to idle. */
    public void release() {
        if (mFullScreen) {
            exitFullScreen();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mContainer.removeView(mTextureView);
        mTextureView = null;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        setState(STATE_IDLE);
    }

    boolean isFullScreen() {
        return mFullScreen;
    }

    /** Moves the video over the whole activity, in landscape. */
    void enterFullScreen() {
        Activity activity = activity();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        removeView(mContainer);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(mContainer,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = true;
    }

    /** Puts the video back into this view, in portrait. */
    boolean exitFullScreen() {
        activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = false;
        return true;
    }

    int getState() {
        return mCurrentState;
    }

    private void open() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        mContainer.addView(mTextureView, 0,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
            mMediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException e) {
            setState(STATE_ERROR);
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(STATE_ERROR);
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(surfaceTexture);
            mMediaPlayer.setSurface(mSurface);
        } else {
            // Back from a move into or out of full screen: keep drawing on the same texture.
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Kept for the TextureView when it is attached again; released in release().
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
