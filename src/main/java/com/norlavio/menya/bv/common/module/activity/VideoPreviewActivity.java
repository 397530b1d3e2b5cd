/*
 * Plays a template fragment's video in a full-width 16:9 player for preview. The file comes from
 * the fragment's canEdit value: 0 reads the local path of the matching row in the resources table,
 * 1 uses the fragment's own local video path, and any other value leaves the URL null. Stopping
 * the screen releases the player through the player manager singleton, and back presses go to that
 * manager first.
 */
package com.norlavio.menya.bv.common.module.activity;

import android.util.Log;

import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVResources;
import com.norlavio.menya.bv.model.db.greendao.DaoManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import nicevideoplayer.NiceVideoPlayer;
import nicevideoplayer.NiceVideoPlayerManager;
import nicevideoplayer.TxVideoPlayerController;

public class VideoPreviewActivity extends com.pellerel.base.mvp.view.activity.BaseActivity {
    private static final String KWAN = "kwan";
    private NiceVideoPlayer mVideoPlayer;
    private BVFragment mBvFragment;
    private String mSourcesName;
    @Override
    protected int getTopViewId() {
        return 0;
    }

    @Override
    protected int getMainViewId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected int getBottomViewId() {
        return 0;
    }

    @Override
    protected String getTitleTxt() {
        return "模板预览";
    }

    @Override
    protected com.pellerel.base.mvp.presenter.BasePresenter getBasePresenter() {
        // No presenter; this screen only plays a file.
        return null;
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
    protected void beForeSetContentView() {
        super.beForeSetContentView();
        // The "data" extra must be present, since initData reads it without a null check.
        mBvFragment = (BVFragment) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initData() {
        int width = com.pellerel.base.ScreenInfo.screenWidth;
        mVideoPlayer = (NiceVideoPlayer) findViewById(R.id.video_preview);
        AutoRelativeLayout.LayoutParams layoutParams = new
                AutoRelativeLayout.LayoutParams(width,
                width * 9 / 16);
        mVideoPlayer.setLayoutParams(layoutParams);
        mVideoPlayer.setPlayerType(222); // 播放器类型
        String url = null;
        if(mBvFragment.getCanEdit() == 0){
            // The resource id is passed as a string bound to the single placeholder in the raw
            // where clause.
            List<Object> params = new ArrayList<>();
            params.add("" + mBvFragment.getResourcesModelId());
            List<BVResources> resources = DaoManager.getInstance().getDaoSession().getBVResourcesDao().queryRawCreateListArgs("where _id=?",params).list();
            // Only the first matching row is used, and at least one row must exist or get(0)
            // fails.
            url = resources.get(0).getLocalPath();
        }else if(mBvFragment.getCanEdit() == 1){
            url = mBvFragment.getVideoLocalPath();
        }
        Log.e(KWAN, "uuurrrlll::" + url);
        mVideoPlayer.setUp(url, null);
        //这些是视频播放的设置
        TxVideoPlayerController controller = new TxVideoPlayerController(this, true, true, true, true);
        mVideoPlayer.setController(controller);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player held by the manager so playback and its resources end once the
        // screen is no longer visible.
        NiceVideoPlayerManager.instance().releasePlayer();
    }

    @Override
    public void onBackPressed() {
        // When the manager's onBackPressd() returns true, the back press is consumed there and the activity stays
        // open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public String getPageName() {
        // The page name is the simple class name, "VideoPreviewActivity".
        return getClass().getSimpleName();
    }
}
