// Stand-in for com.xiao.nicevideoplayer:nicevideoplayer (TxVideoPlayerController), which no registry serves.
package nicevideoplayer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The controls over a {@link NiceVideoPlayer}: a cover image until the video plays, a play sign
 * while it is not playing, and a full-screen button. A tap starts or resumes the video.
 */
public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener {

    private final boolean mLoop;
    private final boolean mTapToPause;
    private final boolean mShowStartButton;
    private final ImageView mImage;
    private final ImageView mStart;
    private final ImageView mFullScreen;
    private NiceVideoPlayer mNiceVideoPlayer;

    public TxVideoPlayerController(Context context) {
        this(context, false, true, true, true);
    }

    public TxVideoPlayerController(Context context, boolean loop) {
        this(context, loop, true, true, true);
    }

    public TxVideoPlayerController(Context context, boolean loop, boolean tapToPause) {
        this(context, loop, tapToPause, true, true);
    }

    /**
     * @param loop plays the video again each time it ends
     * @param tapToPause a tap on the playing video pauses it
     * @param fullScreenEnabled shows the button that moves the video to full screen and back
     * @param showStartButton shows the play sign while the video is not playing
     */
    public TxVideoPlayerController(Context context, boolean loop, boolean tapToPause,
            boolean fullScreenEnabled, boolean showStartButton) {
        super(context);
        mLoop = loop;
        mTapToPause = tapToPause;
        mShowStartButton = showStartButton;
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStart = new ImageView(context);
        mStart.setImageResource(android.R.drawable.ic_media_play);
        addView(mStart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        mFullScreen = new ImageView(context);
        mFullScreen.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullScreen.setVisibility(fullScreenEnabled ? VISIBLE : GONE);
        mFullScreen.setOnClickListener(this);
        addView(mFullScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        setOnClickListener(this);
    }

    /** The cover shown until the video plays. */
    public ImageView imageView() {
        return mImage;
    }

    void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    void onPlayStateChanged(int state) {
        if (state == NiceVideoPlayer.STATE_COMPLETED && mLoop) {
            mNiceVideoPlayer.start();
            return;
        }
        boolean playing = state == NiceVideoPlayer.STATE_PLAYING;
        mStart.setVisibility(mShowStartButton && !playing ? VISIBLE : GONE);
        if (playing) {
            mImage.setVisibility(GONE);
        } else if (state == NiceVideoPlayer.STATE_IDLE || state == NiceVideoPlayer.STATE_COMPLETED) {
            mImage.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mFullScreen) {
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                mNiceVideoPlayer.enterFullScreen();
            }
        } else if (mNiceVideoPlayer.isPlaying()) {
            if (mTapToPause) {
                mNiceVideoPlayer.pause();
            }
        } else if (mNiceVideoPlayer.getState() != NiceVideoPlayer.STATE_PREPARING) {
            mNiceVideoPlayer.start();
        }
    }
}
