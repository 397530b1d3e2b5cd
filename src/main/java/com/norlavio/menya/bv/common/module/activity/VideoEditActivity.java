/*
 * Lets the user lay a looping effect and one chosen sticker over a recorded clip, then passes the
 * result to the presenter to render. Setup is spread over the base activity's hooks:
 * beForeSetContentView loads the fragment, its effect and template; the sticker grid is built from
 * that sticker list; initViews and initViewSetting wire the views and measure the player region;
 * initData starts the player and the effect animation. mEffectPaths is the shared state, with
 * effect frames at index 0 and the chosen sticker's frames at index 1. Tapping a sticker shows the
 * mark box, onTouch moves or scales it inside the region, and complete maps its box into a 960x540
 * frame for editVideo.
 */
package com.norlavio.menya.bv.common.module.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVEffect;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVSticker;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;
import com.norlavio.menya.bv.presenter.VideoChangeInterface;
import com.norlavio.menya.bv.presenter.VideoEditPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.norlavio.menya.bv.util.FrameAnimationUtil;
import com.pellerel.base.common.widget.indicator.GridItemDecoration;
import com.pellerel.base.util.DensityUtil;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import nicevideoplayer.NiceVideoPlayer;
import nicevideoplayer.TxVideoPlayerController;

public class VideoEditActivity extends com.pellerel.base.mvp.view.activity.BaseListActivity implements View.OnTouchListener, BaseQuickAdapter.OnItemClickListener,
        BVContract.IVideoEditView {
    private static final String KWAN = "kwan";
    /**
     * Frame path lists handed to editVideo: index 0 is the effect (an empty list when there is
     * none), index 1 exists only while a sticker is selected.
     */
    private ArrayList<List<String>> mEffectPaths = new ArrayList<>();
    private ImageView iv_tag,
            iv_mark,
            iv_mark_delete,
            iv_mark_scale;
    private AutoRelativeLayout rl_mark;
    private TextView tv_complete,
            tv_redo;
    private NiceVideoPlayer mPlayer;
    private String mPath;
    private List<BVSticker> mStickers;
    private BVFragment mBVFragment;
    private BVEffect mBvEffect;
    private BVTemplate mBVTemplate;
    private com.bigkoo.svprogresshud.SVProgressHUD mSVProgressHUD;
    private FrameAnimationUtil mStickerAnimationUtil;
    private VideoEditPresenter mVideoEditPresenter;


    @Override
    protected void beForeSetContentView() {
        super.beForeSetContentView();

        // Both extras must be present; the fragment is dereferenced at once, so a missing "data"
        // extra fails here.
        mPath = (String) getIntentData("video_path");
        mBVFragment = (BVFragment) getIntentData("data");
        mStickers = mBVFragment.getStickers();
        // The effect and template are looked up in the database from the fragment, so they reflect
        // stored data rather than anything in the intent.
        mBvEffect = DaoUtils.getBVFragmentInstance().getEffect(mBVFragment);
        mBVTemplate = DaoUtils.getBVTemplateInstance().QueryById(
                mBVFragment.getTemplateId(),
                BVTemplate.class);
        Log.e(KWAN, "size::" + mStickers.size());
        Log.e(KWAN, "mBVFragment index::" + mBVFragment.getFragmentIndex());
        Log.e(KWAN, "mBVTemplate id::" + mBVFragment.getTemplateId());
    }

    @Override
    protected com.pellerel.base.mvp.presenter.BasePresenter getBasePresenter() {
        // The presenter is kept in a field because onClick calls editVideo on it directly.
        mVideoEditPresenter = new VideoEditPresenter(this, "EditVideo");
        return mVideoEditPresenter;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected int getTopViewId() {
        return R.layout.activity_video_edit_top;
    }

    @Override
    protected int getBottomViewId() {
        return R.layout.activity_video_edit_bottom;
    }

    @Override
    protected String getTitleTxt() {
        return "编辑";
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter is backed by mStickers, so beForeSetContentView must already have filled it;
        // each cell only shows the sticker's cover image.
        return new BaseQuickAdapter<BVSticker, BaseViewHolder>(R.layout.list_item_sticker, mStickers) {
            @Override
            protected void convert(BaseViewHolder helper, BVSticker item) {
                Log.e(KWAN, "item:" + item.toString());
                Log.e(KWAN, "cover:" + item.getCover());
                mImageLoader.loadImage(item.getCover(),
                        (ImageView) helper.getView(R.id.iv_cover));
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Three columns, matching the column count given to the item decoration below.
        return new GridLayoutManager(this, 3);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new GridItemDecoration(3,
                20,
                true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // These lookups must come before initViewSetting, which attaches listeners to the same
        // views.
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_redo = (TextView) findViewById(R.id.tv_redo);
        rl_mark = (AutoRelativeLayout) findViewById(R.id.rl_mark);
        iv_mark = (ImageView) findViewById(R.id.iv_mark);
        iv_mark_delete = (ImageView) findViewById(R.id.iv_mark_delete);
        iv_mark_scale =
                (ImageView) findViewById(R.id.iv_mark_scale);
        iv_tag = (ImageView) findViewById(R.id.iv_tag);
        mSVProgressHUD = new com.bigkoo.svprogresshud.SVProgressHUD(VideoEditActivity.this);
    }

    @Override
    protected void initViewSetting() {
        super.initViewSetting();
        //绑定滑动监听事件
        iv_mark_scale.setOnTouchListener(this);
        iv_mark.setOnTouchListener(this);
        //绑定点击事件
        iv_mark_delete.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        tv_redo.setOnClickListener(this);
        // The sticker list is fixed for this screen, so pull-to-refresh and load-more are switched
        // off.
        swipeRefreshLayout.setRefreshEnabled(false);
        swipeRefreshLayout.setLoadMoreEnabled(false);
        mAdapter.setOnItemClickListener(this);
        // Region sizes are needed before any sticker tap, since onItemClick and onTouch clamp the
        // mark box against them.
        initMarkSize();
    }

    /**
     * Reads the video size and sizes the sticker area to the player's box: the screen width by
     * 16:9 of it.
     */
    private void initMarkSize() {
        try {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                // Any failure while reading metadata is swallowed, leaving mVideoWidth and
                // mVideoHeight at whatever was set so far (0 if nothing was).
                retr.setDataSource(mPath);
                mRotate = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                // A rotated clip reports its stored size, so width and height are swapped to get
                // the displayed size; a 1920x1080 clip with rotation 90 becomes 1080 wide by 1920
                // tall.
                if (mRotate == 90 || mRotate == 270) {
                    mVideoHeight = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    mVideoWidth = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } else {
                    mVideoWidth = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    mVideoHeight = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                }
            } catch (Exception e) {
            } finally {
                retr.release();
            }


            Log.e(KWAN, "mVideoWidth：" + mVideoWidth);
            Log.e(KWAN, "mVideoHeight：" + mVideoHeight);

            //mGlSurfaceView的高度
            maxGlSurfaceViewHeight = mVideoHeight;
            //mGlSurfaceView的宽度
            mGlSurfaceViewWidth = com.pellerel.base.ScreenInfo.screenWidth;
            // The height is the 16:9 box of the player, which the edit maps into a 960x540 frame.
            // For example, a 1080-wide screen gives 1080 * 9 / 16 = 607.
            mGlSurfaceViewHeight = mGlSurfaceViewWidth * 9 / 16;
            // The region origin is the container's top-left corner, where initPlayer places the
            // player at full screen width.
            mGlSurfaceViewTop = 0;
            mGlSurfaceViewLeft = 0;

        } catch (Throwable e) {
            // Rethrows the caught Throwable unchanged without declaring it, so any checked
            // exception escapes the method as is.
            throw sneakyThrow(e);
        }

    }

    /**
     * 不经声明直接重新抛出任意异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs first so iv_tag has the player's 16:9 size before the effect animation draws into
        // it.
        initPlayer();
        Log.d("xx", "size" + (mBvEffect != null && mBvEffect.getPaths() != null ? mBvEffect.getPaths().size() : 0));
        // With no usable effect, an empty list is still put at index 0 so the sticker always sits
        // at index 1.
        if (mBvEffect == null || mBvEffect.getPaths() == null || mBvEffect.getPaths().size() == 0 || mBvEffect.getPaths().get(0).isEmpty()) {
            mEffectPaths.add(new ArrayList<String>());
        } else {
            // Effect frames are added only when the animation starts, so that index 0 holds
            // exactly what is being shown; an effect that cannot start leaves it empty.
            FrameAnimationUtil mEffectAnimationUtil = new FrameAnimationUtil(iv_tag, mBvEffect.getPaths(), 25);
            if (mEffectAnimationUtil.init()) {
                mEffectAnimationUtil.start();
                mEffectPaths.add(mBvEffect.getPaths());
            } else {
                mEffectPaths.add(new ArrayList<String>());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tv_complete) {
            // Same 16:9 box as the player, so the mark's pixel box can be scaled into 960x540.
            int windowsWidth = com.pellerel.base.ScreenInfo.screenWidth;
            int windowHeight = windowsWidth * 9 / 16;
            mVideoEditPresenter.editVideo(mBVTemplate,
                    mBVFragment,
                    mPath,
                    mEffectPaths,
                    rl_mark.getLeft() * 960/windowsWidth,
                    rl_mark.getTop() * 540/windowHeight,
                    rl_mark.getWidth() * 960/windowsWidth,
                    rl_mark.getHeight() * 540/windowHeight,
                    new VideoChangeInterface() {
                        @Override
                        public void VideoChangedRun(boolean isSucess, String text) {
                            // The callback goes through runOnUiThread because the progress HUD
                            // touches views; success shows the given text, failure closes the HUD.
                            if (isSucess) {
                                final String message = text;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSVProgressHUD.showWithStatus(message);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSVProgressHUD.dismiss();
                                    }
                                });
                            }
                        }
                    });
        } else if (v == tv_redo) {
            Bundle bundle = new Bundle();
            // Sends the same fragment back to the camera so the clip can be shot again.
            bundle.putSerializable("data", mBVFragment);
            go2Activity(CameraActivity.class, bundle, true);
        } else if (v == iv_mark_delete) {
            // Hides the mark box and drops the sticker entry at index 1, leaving the effect entry
            // at 0.
            rl_mark.setVisibility(View.GONE);
            mEffectPaths.remove(1);
        }
    }

    private void initPlayer() {
        mPlayer = (NiceVideoPlayer) findViewById(R.id.video_view);

        int windowsWidth = com.pellerel.base.ScreenInfo.screenWidth;
        // One 16:9 layout, screen width wide, is shared by the player and the effect overlay so
        // the effect covers the video exactly.
        AutoFrameLayout.LayoutParams layoutParams = new
                AutoFrameLayout.LayoutParams(windowsWidth,
                windowsWidth * 9 / 16);

        mPlayer.setLayoutParams(layoutParams);
        iv_tag.setLayoutParams(layoutParams);
        mPlayer.setPlayerType(222); // 播放器类型
        Log.e(KWAN, "path::" + mPath);
        mPlayer.setUp(mPath, null);
        // The controller supplies the player's on-screen playback controls.
        TxVideoPlayerController controller = new TxVideoPlayerController(this, true, true, true, true);
        mPlayer.setController(controller);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when the screen loses focus; nothing restarts it in onResume.
        mPlayer.pause();
    }


    @Override
    public void onEditComplete(int code, String message) {
        Log.e(KWAN, TAG + "::onEditComplete::" + message);

        // The HUD is closed on the UI thread, then the screen is left whatever the result code
        // was.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSVProgressHUD.dismiss();
            }
        });
        onBackPressed();
    }

    @Override
    public void onEditProgress(final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // value is used as a percentage: it drives the bar and the "正在编辑 N%" label
                // together.
                mSVProgressHUD.getProgressBar().setProgress(value);
                mSVProgressHUD.showWithProgress("" + value, com.bigkoo.svprogresshud.SVProgressHUD.SVProgressHUDMaskType.Black);
                mSVProgressHUD.setText("正在编辑 " + value + "%");
            }
        });
    }

    /**
     * Natural size of the selected sticker's first frame; onTouch uses its ratio to keep the
     * aspect ratio while scaling.
     */
    int mPictureHeight, mPictureWidth;


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The first frame is decoded only to read its size.
        Bitmap bit = BitmapFactory.decodeFile(mStickers.get(position).getPaths().get(0));
        Log.e(KWAN, "bit::" + (bit == null));
        Log.e(KWAN, "click:" + mStickers.get(position).getCover());
        // A sticker whose first frame cannot be read cannot be sized, so the tap changes nothing.
        if (bit == null) {
            return;
        }
        rl_mark.setVisibility(View.VISIBLE);
        mPictureWidth = bit.getWidth();
        mPictureHeight = bit.getHeight();
        //初始化等比例压缩后的宽高

        float minScale = (float) Math.max(mPictureWidth * 1.0f / 250.0f,
                mPictureHeight * 1.0 / 250.0);

        FrameLayout.LayoutParams layoutParamsRl = (FrameLayout.LayoutParams) rl_mark.getLayoutParams();
        layoutParamsRl.width = (int) (mPictureWidth / minScale) + DensityUtil.dp2px(this, 25.0f);
        layoutParamsRl.height = (int) (mPictureHeight / minScale) + DensityUtil.dp2px(this, 25.0f);
        // Puts the box flush with the right edge of the region, so the width check below never
        // fires after this line; topMargin keeps its last value and is only pulled up if the box
        // would go past the bottom.
        layoutParamsRl.leftMargin = mGlSurfaceViewLeft + (mGlSurfaceViewWidth - layoutParamsRl.width);

        if (layoutParamsRl.width + layoutParamsRl.leftMargin > mGlSurfaceViewLeft + mGlSurfaceViewWidth) {
            layoutParamsRl.leftMargin = mGlSurfaceViewLeft + mGlSurfaceViewWidth - layoutParamsRl.width;
        }
        if (layoutParamsRl.height + layoutParamsRl.topMargin > mGlSurfaceViewTop + mGlSurfaceViewHeight) {
            layoutParamsRl.topMargin = mGlSurfaceViewTop + mGlSurfaceViewHeight - layoutParamsRl.height;
        }
        rl_mark.setLayoutParams(layoutParamsRl);
        // The old animation is stopped first so two animations never draw into iv_mark at once.
        if (mStickerAnimationUtil != null) {
            mStickerAnimationUtil.stop();
        }
        mStickerAnimationUtil = null;
        mStickerAnimationUtil = new FrameAnimationUtil(iv_mark, null, 15);
        mStickerAnimationUtil.setImagePaths(mStickers.get(position).getPaths());
        mStickerAnimationUtil.init();
        mStickerAnimationUtil.start();
        // Index 0 keeps the effect entry; the sticker at 1 replaces any earlier one.
        if (mEffectPaths.size() > 1) {
            mEffectPaths.remove(1);
        }
        mEffectPaths.add(1, mStickers.get(position).getPaths());

    }

    /**
     * Raw touch point and box geometry saved on ACTION_DOWN; each move is measured from these, not
     * from the last move.
     */
    int mLastX = 0;
    int mLastY = 0;
    int mRotate = 0;
    int mVideoWidth = 0;
    int mVideoHeight = 0;
    /**
     * Height of the video as read in initMarkSize, in display orientation.
     */
    int maxGlSurfaceViewHeight = 0;
    //GlSufaceView的大小
    int mGlSurfaceViewWidth = 0;
    /**
     * Bounds of the player region, in the same container pixels as the mark's margins; the mark is
     * kept inside them.
     */
    int mGlSurfaceViewHeight = 0;
    int mGlSurfaceViewTop = 0;
    int mGlSurfaceViewLeft = 0;
    /**
     * Snapshot of the mark box's size and margins at ACTION_DOWN.
     */
    int ivWidth = 0;
    int ivHeight = 0;
    int ivLeft = 0;
    int ivTop = 0;

    /**
     * OnTouch的处理方法，用于拖动和缩放水印
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        //水印的布局参数
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_mark.getLayoutParams();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastX = (int) event.getRawX();//获取最新触屏位置的X
                mLastY = (int) event.getRawY();//获取最新触屏位置的Y

                // Saving the size and margins here lets each move set them from one fixed start,
                // so rounding does not pile up over many events.
                ivWidth = layoutParams.width;
                ivHeight = layoutParams.height;
                ivLeft = layoutParams.leftMargin;
                ivTop = layoutParams.topMargin;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                int dx = (int) event.getRawX() - mLastX;
                int dy = (int) event.getRawY() - mLastY;

                // Scaling keeps the top-left corner fixed and changes only width and height.
                if (v.getId() == R.id.iv_mark_scale) {
                    if (layoutParams.leftMargin + ivWidth + dx <= mGlSurfaceViewLeft + mGlSurfaceViewWidth) {
                        // Height follows width in the picture's ratio; with a 500x300 picture, dx
                        // = 50 gives ddy = 30.
                        int ddy = mPictureHeight * dx / mPictureWidth;
                        if (layoutParams.topMargin + ivHeight + ddy <= mGlSurfaceViewTop + mGlSurfaceViewHeight) {
                            // Width under 100 px is refused; height under 100 px is refused only
                            // while shrinking, so a short box can still grow.
                            if (ivWidth + dx < 100) {
                                break;
                            }
                            if (ivHeight + ddy < 100) {
                                if ((dx < 0 || ddy < 0)) {
                                    break;
                                }
                            }
                            layoutParams.width = ivWidth + dx;
                            layoutParams.height = ivHeight + ddy;
                            rl_mark.setLayoutParams(layoutParams);
                        }
                    }
                    break;
                }

                //当ivLeft + dx < mGlSurfaceViewLeft时修正dx
                if (ivLeft + dx < mGlSurfaceViewLeft) {
                    dx = mGlSurfaceViewLeft - ivLeft;
                }
                //当ivLeft + dx + layoutParams.width> mGlSurfaceViewLeft + mGlSurfaceViewWidth时修正dx
                if (ivLeft + dx + layoutParams.width > mGlSurfaceViewLeft + mGlSurfaceViewWidth) {
                    dx = mGlSurfaceViewLeft + mGlSurfaceViewWidth - layoutParams.width - ivLeft;
                }
                //当ivTop + dy < mGlSurfaceViewTop时修正dy
                if (ivTop + dy < mGlSurfaceViewTop) {
                    dy = mGlSurfaceViewTop - ivTop;
                }
                //当ivTop + dy + layoutParams.height > mGlSurfaceViewTop + mGlSurfaceViewHeight时修正dy
                if (ivTop + dy + layoutParams.height > mGlSurfaceViewTop + mGlSurfaceViewHeight) {
                    dy = mGlSurfaceViewTop + mGlSurfaceViewHeight - layoutParams.height - ivTop;
                }
                // Only the left and top margins place the box; right and bottom stay 0.
                layoutParams.setMargins(ivLeft + dx,
                        ivTop + dy,
                        0,

                        0);

                rl_mark.setLayoutParams(layoutParams);
            }
        }
        return false;
    }


    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
