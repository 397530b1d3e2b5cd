/*
 * Shows one template's detail screen: a preview video on top, a header with the template's type,
 * shot count, length, name and description, a list of similar templates, and a bottom button that
 * starts shooting with the template. Loading starts from the id read in beForeSetContentView and
 * goes through TemplatePresenter.getTemplate to getTemplateSuccess, which fills the player and
 * header and then asks for similar templates of the same type. Tapping the button checks login and
 * camera and audio permissions. doCheck then either reuses a stored copy whose resources URL
 * matches or downloads one through the presenter, whose listener callbacks drive a progress HUD.
 * Both routes end in doShowCamera, which saves a draft template with copied fragments and opens
 * the camera list screen.
 */
package com.norlavio.menya.bv.common.module.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.ExtraKeys;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVEffect;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVResources;
import com.norlavio.menya.bv.common.bean.BVSticker;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;
import com.norlavio.menya.bv.model.db.greendao.manager.BaseDao;
import com.norlavio.menya.bv.presenter.BVPresenter;
import com.norlavio.menya.bv.presenter.activity.TemplatePresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.norlavio.menya.bv.presenter.fragment.VideoChange;
import com.norlavio.menya.bv.util.PathUtil;
import com.pellerel.base.ScreenInfo;
import com.pellerel.base.common.widget.indicator.SpacingItemDecoration;
import com.pellerel.base.mvp.presenter.BasePresenter;
import com.pellerel.base.mvp.view.activity.BaseListActivity;
import com.pellerel.base.util.FileUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nicevideoplayer.NiceVideoPlayer;
import nicevideoplayer.NiceVideoPlayerManager;
import nicevideoplayer.TxVideoPlayerController;
import nicevideoplayer.HomeKeyWatcher;

/**
 * 描述：模版详细页
 */
public class TemplateActivity extends BaseListActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BVPresenter.OnDownLoadTemplateListener, BVContract.ITemplateView {
    private TemplatePresenter mPresenter;
    /**
     * Template shown on screen, assigned in getTemplateSuccess; the header, the player and doCheck
     * read it, and it keeps the relative file names it arrived with.
     */
    private BVTemplate mBVTemplate;
    private LinearLayout mLayoutHeadView;
    private AutoLinearLayout tv_use;
    /**
     * Model id read from the "data" extra; onItemClick passes a similar template's model id under
     * the same key when it opens another instance of this screen.
     */
    private long mBVTemplateId;
    /**
     * Backing list handed to the adapter in getAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<BVTemplate> mSimilars = new ArrayList<>();
    /**
     * Created in doCheck or onCompleted just before the camera opens; onBackPressed calls exit on
     * it when set.
     */
    VideoChange mVideoChange;
    /**
     * True when the local database held at least one template with the same model id at the last
     * doCheck.
     */
    boolean isDownLoaded;
    private NiceVideoPlayer mPlayer;
    private HomeKeyWatcher mHomeKeyWatcher;
    private boolean pressedHome;
    private FrameLayout mTemplateFragment;
    private SVProgressHUD mSVProgressHUD;


    @Override
    protected int getTopViewId() {
        return R.layout.layout_video;
    }

    @Override
    protected int getBottomViewId() {
        return R.layout.layout_template_bottom;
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
        // The id arrives boxed under "data" and is unboxed to a long; initData passes it to
        // getTemplate.
        mBVTemplateId = (long) getIntentData("data");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The use button is looked up in the bottom layout chosen by getBottomViewId, not in the
        // activity's own views.
        tv_use = (AutoLinearLayout) mBottomView.findViewById(R.id.tv_use);
        tv_use.setOnClickListener(this);
        mSVProgressHUD = new SVProgressHUD(this);
    }


    @Override
    protected BasePresenter getBasePresenter() {
        // The presenter is kept in mPresenter, and this activity registers as its download
        // listener so onProgress, onCompleted and onError reach it.
        mPresenter = new TemplatePresenter(this, ExtraKeys.tabMe);
        mPresenter.setDownLoadTemplateListener(this);
        return mPresenter;
    }

    @Override
    protected void initData() {
        // The HUD stays up until getTemplateSuccess dismisses it.
        mSVProgressHUD.showWithStatus("数据加载中");
        mPresenter.getTemplate(mBVTemplateId);
    }

    @Override
    public void getTemplateSuccess(BVTemplate mBVTemplate) {
        mSVProgressHUD.dismiss();
        this.mBVTemplate = mBVTemplate;
        // initHeadView reads views from mLayoutHeadView, which getAdapter inflates, and both
        // helpers read the template just stored.
        initPlayer();
        initHeadView();
        // Similar templates are asked for by the same type, paged by the list base class's
        // pageSize and pageIndex.
        mPresenter.getRecommendSimilarTemplate(this.mBVTemplate.getType(), pageSize, pageIndex);
    }

    @Override
    public void getSimilarSuccess(List<BVTemplate> list) {
        //屏蔽默认的加载更多和下拉刷新
        swipeRefreshLayout.setLoadMoreEnabled(false);
        swipeRefreshLayout.setRefreshEnabled(false);

        // A load-more page is appended; any other result replaces the list, e.g. a refresh
        // returning 5 items leaves exactly those 5.
        if (isLoadMore) {
            mSimilars.addAll(list);
        } else {
            mSimilars.clear();
            mSimilars.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        closeSwipeRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Uses mBVTemplate, which is set only in getTemplateSuccess; before the template has
        // loaded there is no type to use, and its loading asks for the similar list itself.
        if (mBVTemplate == null) {
            closeSwipeRefresh();
            return;
        }
        mPresenter.getRecommendSimilarTemplate(mBVTemplate.getType(), pageSize, pageIndex);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        mPresenter.getRecommendSimilarTemplate(mBVTemplate.getType(), pageSize, pageIndex);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        BaseQuickAdapter adapter = new BaseQuickAdapter<BVTemplate, BaseViewHolder>(R.layout.fragment_recommend_template, mSimilars) {
            @Override
            protected void convert(BaseViewHolder viewHolder, BVTemplate item) {
                mImageLoader.load(item.getCoverIconUrl(), (ImageView) viewHolder.getView(R.id.iv_cover));
                viewHolder.setText(R.id.tv_name, item.getName());
                viewHolder.setText(R.id.tv_description, item.getDescriptionTextStr());
                viewHolder.setText(R.id.tv_type, "#" + item.getType() + "/");
                viewHolder.setText(R.id.tv_cam_count, "镜头 " + item.getFragmentCount() + "/");
                // Duration is divided by 25 for the seconds label, the same conversion
                // initHeadView uses; a duration of 250 shows as 10秒.
                viewHolder.setText(R.id.tv_time, "时长 " + item.getDuration() / 25 + "秒");
            }
        };
        // The header holds the template details that initHeadView fills once the template loads;
        // it is inflated with a null parent and attached as the adapter's header.
        mLayoutHeadView = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_template_body, null);
        adapter.setHeaderView(mLayoutHeadView);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new SpacingItemDecoration(2, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the activity stops, the player held by NiceVideoPlayerManager is released.
        NiceVideoPlayerManager.instance().releasePlayer();
    }

    @Override
    public void onBackPressed() {
        Log.e("bvlog", "res::" + "VideoChangeFormat onBackPressed: exit");
        if (mVideoChange != null) {
            mVideoChange.exit();
        }
        // The player manager gets the back press first; the activity's default back handling runs
        // only when it returns false.
        if (!NiceVideoPlayerManager.instance().onBackPressd()) {
            super.onBackPressed();
        }
    }


    @Override
    protected String getTitleTxt() {
        return null;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_use:
                // Without a signed-in user the login screen opens and nothing else happens on this
                // tap.
                if (BVApp.getInstance().getUserBean() == null) {
                    go2Activity(LoginActivity.class, null, false);
                    return;
                }

                // Both flags start false and are set only by onGranted, so a tap before both
                // grants requests the permissions; onGranted then calls doCheck once both are
                // granted.
                if (isAudioGranted && isCameraGranted) {
                    doCheck();
                } else {
                    mPermissionUtil.requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                }
                break;
        }
    }

    private void doCheck() {
        // The button stays disabled until doShowCamera or a failed download re-enables it, which
        // blocks a second download or draft from repeated taps; a denied permission leaves it on.
        tv_use.setEnabled(false);
        // Works on a copy: both branches turn the names into local paths, and the screen's
        // template must keep the server's relative names for the next tap.
        BVTemplate mBVTemplate = (BVTemplate) this.mBVTemplate.clone();
        // Looks up stored templates with the same model id; only the first match is compared, and
        // any match counts as already downloaded.
        List<BVTemplate> list = DaoUtils.getBVTemplateInstance().getTemplateByModelID(mBVTemplate.getModelID());
        Log.e("bvlog", "res::" + list.size());
        boolean sameUrl = false;
        isDownLoaded = list.size() > 0;
        if (isDownLoaded) {
            BVTemplate localBVTemplate = list.get(0);
            if (localBVTemplate != null) {
                Log.e("bvlog", "mBVTemplate.getModelResourcesUrl()::" + mBVTemplate.getModelResourcesUrl());
                Log.e("bvlog", "localBVTemplate.getModelResourcesUrl()::" + localBVTemplate.getModelResourcesUrl());

                sameUrl = mBVTemplate.getModelResourcesUrl().equals(localBVTemplate.getModelResourcesUrl());
            }
            // The copy takes the stored record's id, so doShowCamera receives a template pointing
            // at the existing database row.
            mBVTemplate.set_id(localBVTemplate.get_id());
        }
        // Reuse needs both a stored row and an identical resources URL; a changed URL is handled
        // like a missing download.
        if (isDownLoaded && sameUrl) {
            // Local files sit in a folder named from the resources URL under the remote model
            // path, so prefixing it turns the relative audio, cover and video names into full
            // paths.
            String path = PathUtil.getApplicationModelPath("remote")
                    + PathUtil.getFileName(mBVTemplate.getModelResourcesUrl()) + "/";
            mBVTemplate.setAudio(path + mBVTemplate.getAudio());
            mBVTemplate.setCoverIcon(path + mBVTemplate.getCoverIcon());
            mBVTemplate.setVideo(path + mBVTemplate.getVideo());

            mVideoChange = new VideoChange(this);
            mVideoChange.changeInnerCameraFormat2(mBVTemplate);
            //2.跳相机界面
            doShowCamera(mBVTemplate);
        } else {
            //url不一致则删除下载
            if (isDownLoaded) {
                // The folder of the previously stored URL is removed before the new package is
                // fetched.
                Log.e("bvlog", "delete file:" + PathUtil.getApplicationModelPath("remote")
                        + PathUtil.getFileName(list.get(0).getModelResourcesUrl()));
                FileUtils.deleteFile(new File(PathUtil.getApplicationModelPath("remote")
                        + PathUtil.getFileName(list.get(0).getModelResourcesUrl())));
            }
            Log.e("bvlog", "down file name:" + PathUtil.getFileNameWithEx(mBVTemplate.getModelResourcesUrl()));
            // The download result arrives in onCompleted or onError, which are where the button is
            // re-enabled on this route.
            mPresenter.downloadTemplate(mBVTemplate, PathUtil.getFileNameWithEx(mBVTemplate.getModelResourcesUrl()));
        }
    }

    /**
     * Set only by onGranted and never reset here, so once both are true, later taps go straight to
     * doCheck.
     */
    boolean isCameraGranted = false;
    boolean isAudioGranted = false;

    @Override
    public void onGranted(String permission) {
        super.onGranted(permission);
        if (permission.equals(Manifest.permission.CAMERA)) {
            isCameraGranted = true;
        }
        if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            isAudioGranted = true;
        }
        // Each grant arrives separately; doCheck runs when the second of the two arrives, and
        // again on any later grant while both are true.
        if (isCameraGranted && isAudioGranted) {
            doCheck();
        }
    }

    public void doShowCamera(BVTemplate localBVTemplate) {
        //1.准备数据
        BVTemplate draft = (BVTemplate) localBVTemplate.clone();
        //2.处理保存草稿数据
        draft.setIsDraft(1);
        draft.setDraftCreatTime(System.currentTimeMillis());
        // Clearing the id makes the insert create a new draft row; the returned row id is written
        // back on the next step so fragments can point to it.
        draft.set_id(null);
        long tid = DaoUtils.getBVTemplateInstance().insertObject(draft);
        draft.set_id(tid);

        //初始化模版的lists
        List<BVFragment> templateFragment = DaoUtils.getBVTemplateInstance().getTemplateFragment(localBVTemplate);
        BaseDao<BVSticker> stickerBaseDao = new BaseDao<>();
        // Every sticker in the database is loaded once, and the same list is attached to each
        // fragment copy.
        List<BVSticker> stickerList = stickerBaseDao.QueryAll(BVSticker.class);
        Log.e("bvlog", "sitck size" + stickerList.size());
        List<BVFragment> bvFragments = new ArrayList<>();
        for (BVFragment mFragment : templateFragment) {
            BVFragment fragment = (BVFragment) mFragment.clone();
            BaseDao<BVResources> resourceDao = new BaseDao<>();
            // Resource and effect models are looked up by the ids the fragment stores and attached
            // to the copy.
            BVResources resource = resourceDao.QueryById(mFragment.getResourcesModelId(), BVResources.class);

            BaseDao<BVEffect> bvEffectDao = new BaseDao<>();
            BVEffect bvEffect = bvEffectDao.QueryById(mFragment.getEffectModelId(), BVEffect.class);

            fragment.setResourcesModel(resource);
            fragment.setEffectModel(bvEffect);

            // Each copy is inserted as a new row linked to the draft's id, and the returned id is
            // set on it.
            fragment.set_id(null);
            //tid恒定，就只有新的fid
            fragment.setTemplateId(draft.get_id());
            fragment.setIndicate(mFragment.getIndicate());
            fragment.setShootTipImg(mFragment.getShootTipImg());
            long fid = DaoUtils.getBVFragmentInstance().insertObject(fragment);
            fragment.set_id(fid);
            fragment.setStickers(stickerList);
            bvFragments.add(fragment);
        }
        draft.setVideoFragments(bvFragments);
        // Re-enabling goes through runOnUiThread because onCompleted also calls this method, and
        // view changes must run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_use.setEnabled(true);
            }
        });
        Bundle bundle = new Bundle();
        // The camera list screen receives the whole draft, with its fragment copies attached,
        // under "data" along with type 1.
        bundle.putSerializable("data", draft);
        bundle.putInt("type", 1);
        go2Activity(TemplateCameraListActivity.class, bundle, false);
    }

    private void initPlayer() {
        mPlayer = (NiceVideoPlayer) findViewById(R.id.video_view);
        // Width is the full screen and height keeps 16:9, e.g. a width of 1280 gives a height of
        // 720.
        AutoRelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(ScreenInfo.screenWidth, ScreenInfo.screenWidth * 9 / 16);
        mPlayer.setLayoutParams(params);
        mPlayer.setPlayerType(111);
        // Plays the template's video URL, with its cover image loaded into the controller's image
        // view, and starts playback at once.
        mPlayer.setUp(mBVTemplate.getVideoUrl(), null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        mImageLoader.load(mBVTemplate.getCoverIconUrl(), controller.imageView());
        mPlayer.setController(controller);
        mPlayer.start();
    }

    private void initHeadView() {
        TextView tv_type = (TextView) mLayoutHeadView.findViewById(R.id.tv_type);
        TextView tv_fragment_cont = (TextView) mLayoutHeadView.findViewById(R.id.tv_fragment_count);
        TextView tv_time = (TextView) mLayoutHeadView.findViewById(R.id.tv_time);
        TextView tv_title = (TextView) mLayoutHeadView.findViewById(R.id.tv_title);
        TextView tv_desc = (TextView) mLayoutHeadView.findViewById(R.id.tv_description);

        tv_type.setText(mBVTemplate.getType());
        tv_fragment_cont.setText("镜头：" + mBVTemplate.getFragmentCount() + "段");
        // Same conversion as the list rows: duration divided by 25 gives the seconds shown.
        tv_time.setText("时长：" + mBVTemplate.getDuration() / 25 + "秒");
        tv_title.setText(mBVTemplate.getName());
        tv_desc.setText(mBVTemplate.getDescriptionText());
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // Opens a new detail screen for the tapped similar template; its model id goes under
        // "data", the key beForeSetContentView reads.
        bundle.putLong("data", mSimilars.get(position).getModelID());
        go2Activity(TemplateActivity.class, bundle, true);
    }

    @Override
    public void onCompleted(final BVTemplate template) {
        // A freshly downloaded template goes through changeInnerCameraFormat, while reuse of a
        // stored copy in doCheck uses changeInnerCameraFormat2.
        mVideoChange = new VideoChange(this);
        mVideoChange.changeInnerCameraFormat(template);
        // The HUD is dismissed through runOnUiThread so it happens on the main thread whatever
        // thread the presenter calls from; doShowCamera itself is called directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSVProgressHUD.dismiss();
            }
        });
        doShowCamera(template);

    }

    @Override
    public void onError(Throwable e) {
        // Failure closes the HUD and re-enables the button that doCheck disabled, so the user can
        // tap again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSVProgressHUD.dismiss();
                tv_use.setEnabled(true);
                toastMsg("模板下载失败");
            }
        });
    }

    @Override
    public void onProgress(final int progress, boolean isDowning) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every update sets the bar value, re-shows the HUD and rewrites its text, e.g.
                // progress 42 reads 模板下载中 42%.
                mSVProgressHUD.getProgressBar().setProgress(progress);
                mSVProgressHUD.showWithProgress(progress + "", SVProgressHUD.SVProgressHUDMaskType.Black);
                mSVProgressHUD.setText("模板下载中 " + progress + "%");
            }
        });
    }

    /**
     * 彻底退出
     */
    @Override
    public void toFinish() {
        // Called through the view contract to close this screen.
        finish();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
