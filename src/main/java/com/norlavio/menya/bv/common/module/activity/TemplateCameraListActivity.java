/*
 * Drives a template's shooting flow: it lists the template's video fragments, lets the user shoot
 * the editable ones one at a time in list order, then merges them into a single video, shows it in
 * a preview popup and can upload it. beForeSetContentView reads the template from the intent,
 * resets the shared static segment lists and works out which editable fragments are already done.
 * initData unlocks the next fragment to shoot. The presenter reports back through onEditComplete,
 * onReadyToSave and onSaveComplete. Uploading chains getUploadToken, uploadQiNiuVideo,
 * postUploadVideo and postVideoUploadSuccess, which deletes the draft from the database and opens
 * the save screen.
 */
package com.norlavio.menya.bv.common.module.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.ExtraKeys;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.bean.UploadTokenBean;
import com.norlavio.menya.bv.common.bean.UploadVideoBean;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;
import com.norlavio.menya.bv.presenter.VideoChangeInterface;
import com.norlavio.menya.bv.presenter.VideoMakePresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.norlavio.menya.bv.presenter.fragment.VideoChange;
import com.pellerel.base.ScreenInfo;
import com.pellerel.base.api.ProgressRequestBody;
import com.pellerel.base.mvp.presenter.BasePresenter;
import com.pellerel.base.mvp.view.activity.BaseListActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nicevideoplayer.NiceVideoPlayer;
import nicevideoplayer.NiceVideoPlayerManager;
import nicevideoplayer.TxVideoPlayerController;

import org.json.JSONObject;

/**
 * Acts as the list screen, the row and row-button click listener, and the view that
 * VideoMakePresenter calls back. The adapter, title bar and bottom bar are supplied through
 * BaseListActivity hooks.
 */
public class TemplateCameraListActivity extends BaseListActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BVContract.IVideoMakeView {

    public static final int TYPE_NORMAL = 1; //正常拍摄视频
    public static final int TYPE_DRAFT = 2;  //草稿视频
    public static boolean mRecordVoice = false;
    private BVTemplate mBVTemplate;
    private int type = 0;
    private TextView tv_commit;
    /**
     * Replaced by the template's own fragment list in beForeSetContentView. The adapter holds this
     * same list, so flags set on its elements show up once the adapter is notified.
     */
    private List<BVFragment> mTemplateCameras = new ArrayList<>();
    //可以编辑的镜头下标
    private ArrayList<Integer> mCanEditIndexs = new ArrayList<>();
    /**
     * Position inside mCanEditIndexs of the next fragment to shoot; it equals
     * mCanEditIndexs.size() once every editable fragment is done.
     */
    private int mCanEditIndex = 0;

    //合成的视频集合
    public static List<String> mVideoList = new ArrayList<>();
    public static List<String> mAudioList = new ArrayList<>();
    public static int mCompleteVideoNumber = 0;
    private VideoMakePresenter mVideoMakePresenter;
    private boolean mChangeVideo = false;
    private String mVideoName;
    private String mVideoPath;
    private String mVideoCover;
    private String mVideoKey;
    private SVProgressHUD mSVProgressHUD;
    VideoChange mVideoChange;
    /**
     * One flag per editable fragment, indexed in editable order. A 1 means that segment was
     * already delivered, which lets onEditComplete tell a first shot from a reshoot.
     */
    int[] mComplete;
    /**
     * Total number of editable segments; passed to the presenter's modifyVideo and saveVideo.
     */
    private int mEditVideoCount = 0;
    private View view;
    private PopupWindow mPopWindow;
    private ImageView mIvDismiss;
    private TextView mTvSaveVideo;
    private TextView mTvUploadVideo;
    private NiceVideoPlayer mViewPreviewVideo;
    private LinearLayout mLayoutUploadProgress;
    private RingProgressBar mProgressBar;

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
        return 0;
    }

    @Override
    protected int getBottomViewId() {
        return R.layout.layout_btn;
    }

    /**
     * Depends on mBVTemplate, which is only assigned in beForeSetContentView.
     */
    @Override
    protected String getTitleTxt() {
        return mBVTemplate.getName();
    }

    @Override
    protected int getTitleBarRightLayoutId() {
        return R.layout.layout_titlebar_right_img;
    }

    @Override
    protected void setUpTitleRightView(View view) {
        super.setUpTitleRightView(view);
        final ImageView iv_edit = (ImageView) view.findViewById(R.id.image);
        iv_edit.setImageResource(R.mipmap.template_edit_top);
        // Toggles the title between view and edit mode. The first click enables the title field,
        // focuses it, opens the keyboard and shows the confirm icon. The next click copies the
        // text into both name fields, persists the template through DaoUtils and locks the field
        // again.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_title.isEnabled()) {
                    iv_edit.setImageResource(R.mipmap.template_edit_top);
                    mBVTemplate.setName(et_title.getText().toString());
                    mBVTemplate.setNameStr(et_title.getText().toString());
                    DaoUtils.getBVTemplateInstance().updateObject(mBVTemplate);
                    et_title.setEnabled(false);
                } else {
                    et_title.setEnabled(true);
                    et_title.requestFocus();
                    toggleSoftInput();
                    iv_edit.setImageResource(R.mipmap.confirm);
                }
            }
        });
    }

    @Override
    protected void beForeSetContentView() {
        super.beForeSetContentView();
        mBVTemplate = ((BVTemplate) getIntentData("data"));
        type = ((Integer) getIntentData("type"));
        // Without extras, change_video stays false and no format conversion runs.
        if (getIntent().getExtras() != null)
            mChangeVideo = getIntent().getExtras().getBoolean("change_video", false);
        // This is the template's own list, so state changes made to fragments here are visible
        // through mBVTemplate as well.
        mTemplateCameras = mBVTemplate.getVideoFragments();
        // Reset here because these fields are static and may hold a count or segments from an
        // earlier screen.
        mCompleteVideoNumber = 0;
        mVideoList.clear();
        mAudioList.clear();
        //预处理  找出所有可以编辑的Cam  以及已经拍摄完成的Cam
        for (int i = 0; i < mTemplateCameras.size(); i++) {
            BVFragment bvFragment = mTemplateCameras.get(i);
            // Fragments with canEdit 0 are built-in shots. They never enter mCanEditIndexs and are
            // handled separately when saving.
            if (bvFragment.getCanEdit() == 0) {
                // INNER CAM  不用编辑

            } else {
                mCanEditIndexs.add(i);
                // Counting completed fragments into mCanEditIndex treats them as the leading
                // entries of mCanEditIndexs. For example, editable indices [0,2,5] with 0 and 2
                // complete give mCanEditIndex 2, so fragment 5 is the next to shoot.
                if (bvFragment.getIsComplete() == 1) {
                    //已经完成摄制
                    mCanEditIndex++;
                    mVideoList.add(bvFragment.getVideoModifyPath());
                    mAudioList.add(bvFragment.getVideoVoicePath());
                    mCompleteVideoNumber++;
                }
            }
        }
        mEditVideoCount = mCanEditIndexs.size();
        // Marks the first mVideoList.size() slots as done and the rest as pending. For example, 3
        // editable fragments with 2 finished give {1,1,0}.
        mComplete = new int[mEditVideoCount];
        //已经完成摄制的video置为1
        for (int i = 0; i < mVideoList.size(); i++)
            mComplete[i] = 1;
        for (int i = mVideoList.size(); i < mEditVideoCount; i++)
            mComplete[i] = 0;
        // The VideoChange created here is released in onDestroy through exit().
        if (mChangeVideo) {//处理 切换视频格式
            mVideoChange = new VideoChange(this);
            mVideoChange.changeInnerCameraFormat2(mBVTemplate);
        }
    }

    @Override
    protected BasePresenter getBasePresenter() {
        // The presenter is also kept as a field, because saving, editing and uploading all call it
        // later.
        mVideoMakePresenter = new VideoMakePresenter(this, "EditVideo");
        return mVideoMakePresenter;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_commit = (TextView) findViewById(R.id.tv_commit);

        mSVProgressHUD = new SVProgressHUD(this);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected void initViewSetting() {
        super.initViewSetting();
        tv_commit.setOnClickListener(this);
        // The fragment list is fixed by the template, so pull-to-refresh and load-more are turned
        // off.
        swipeRefreshLayout.setRefreshEnabled(false);
        swipeRefreshLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        BaseQuickAdapter adapter = new BaseQuickAdapter<BVFragment, com.chad.library.adapter.base.BaseViewHolder>(R.layout.list_item_templet_camera, mTemplateCameras) {
            @Override
            protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, BVFragment bvFragmentBean) {
                // The layout position drives the 1-based number shown in tv_num.
                int position = holder.getLayoutPosition();
                //modify cam
                if (bvFragmentBean.getCanEdit() == 0) {//INNER CAM
                    holder.setVisible(R.id.view_bg, true);
                    holder.setVisible(R.id.ll_operate, false);
                    holder.setBackgroundColor(R.id.view_bg, getResources().getColor(R.color.cam_bg_cannot));
                    holder.setText(R.id.tv_state, "\u5185\u7f6e\u955c\u5934 \u4e0d\u53ef\u7f16\u8f91");
                    holder.setImageResource(R.id.iv_state, R.mipmap.icon_cam_state_inner);
                } else {
                    if (bvFragmentBean.getCanOperate() == 1) {
                        holder.setVisible(R.id.view_bg, false);
                    } else {
                        holder.setVisible(R.id.view_bg, true);
                        holder.setBackgroundColor(R.id.view_bg, getResources().getColor(R.color.cam_bg_un_complete));
                    }

                    if (bvFragmentBean.getIsComplete() == 1) {
                        holder.setText(R.id.tv_state, "\u5df2\u5b8c\u6210");
                        holder.setImageResource(R.id.iv_state, R.mipmap.icon_cam_state_ok);
                        holder.setVisible(R.id.ll_operate, true);
                    } else {
                        holder.setImageResource(R.id.iv_state, R.mipmap.icon_cam_state_notok);
                        holder.setText(R.id.tv_state, "\u672a\u62cd\u6444");
                        holder.setVisible(R.id.ll_operate, false);
                    }
                }

                // Taps on these two child views are routed to onItemChildClick.
                holder.addOnClickListener(R.id.iv_refresh);
                holder.addOnClickListener(R.id.iv_edit);
                holder.setText(R.id.tv_num, String.valueOf(position + 1));
                mImageLoader.loadImage(bvFragmentBean.getFragmentCover(), (ImageView) holder.getView(R.id.iv_cover));
            }

        };
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // If nothing is left to shoot, the screen goes straight to the ready state; this also
        // covers a template with no editable fragments (0 == 0). Otherwise it unlocks the fragment
        // at mCanEditIndexs[mCanEditIndex].
        if (mCanEditIndex == mCanEditIndexs.size()) {
            //状态准备好
            onReadyToSave();
        } else {
            //开启当前的相机状态
            mTemplateCameras.get(mCanEditIndexs.get(mCanEditIndex)).setCanOperate(1);
        }
        // After a 10 ms delay, clears any refreshing indicator on the swipe layout.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 10);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // The adapter position matches the mTemplateCameras index, so the fragment for the
            // tapped row is read directly. Reshoot opens the camera, and edit opens the editor
            // with the fragment's local video path.
            case R.id.iv_refresh:
                //重拍
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", mTemplateCameras.get(position));
                go2Activity(CameraActivity.class, bundle, false);
                break;
            case R.id.iv_edit:
                //编辑
                bundle = new Bundle();
                bundle.putSerializable("data", mTemplateCameras.get(position));
                bundle.putString("video_path", mTemplateCameras.get(position).getVideoLocalPath());
                go2Activity(VideoEditActivity.class, bundle, false);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Built-in and completed fragments open the preview. An unlocked fragment opens the
        // camera. A locked fragment only shows a toast.
        BVFragment bvFragment = mTemplateCameras.get(position);
        if (bvFragment.getCanEdit() == 0) {//INNER CAM
            //预览剪辑
            showDemoVideo(bvFragment);
            return;
        }
        if (mTemplateCameras.get(position).getIsComplete() == 1) {
            //预览剪辑
            showDemoVideo(bvFragment);
        } else if (mTemplateCameras.get(position).getCanOperate() == 1) {
            //开始摄制
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", bvFragment);
            go2Activity(CameraActivity.class, bundle, false);
        } else {
            toastMsg("\u524d\u9762\u7684\u5206\u6bb5\u8fd8\u6ca1\u6709\u7f16\u8f91\uff01");
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static lists here, as well as at startup, keeps stale segment paths away
        // from the next screen that reads them.
        super.onDestroy();
        mVideoList.clear();
        mAudioList.clear();
        Log.e("morgan", "onDestroy::VideoChangeFormat : exit");
        if (mVideoChange != null) {
            mVideoChange.exit();
        }
    }

    /**
     * 预览剪辑后的视频
     *
     * @param bvFragment
     */
    private void showDemoVideo(BVFragment bvFragment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", bvFragment);
        go2Activity(VideoPreviewActivity.class, bundle, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tv_commit) { //保存草稿
            // The commit button has two roles. While editable fragments remain, it opens the
            // camera for the next one. Once all are done, it asks the presenter to merge and save.
            if (mCanEditIndex < mCanEditIndexs.size()) {
                //未摄制完的草稿
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", mTemplateCameras.get(mCanEditIndexs.get(mCanEditIndex)));
                go2Activity(CameraActivity.class, bundle, false);
            } else { //保存草稿
                //保存当前视频 修改草稿视频状态
                //------------------------------------------------------------------------------
                List<HashMap<String, Object>> cams = new ArrayList<>();
                // Only built-in fragments are listed, each with its fragment index and resource
                // file path. The editable segments are not passed here; saveVideo receives only
                // their count.
                for (int i = 0; i < mTemplateCameras.size(); i++) {
                    if (mTemplateCameras.get(i).getCanEdit() == 0) {
                        //内置镜头
                        HashMap<String, Object> cam = new HashMap<>();
                        cam.put("position", mTemplateCameras.get(i).getFragmentIndex());
                        cam.put("path", mTemplateCameras.get(i).resourcesModel.getLocalPath());
                        Log.e("inner cam", mTemplateCameras.get(i).getFragmentIndex() + "::" + mTemplateCameras.get(i).resourcesModel.getLocalPath());
                        cams.add(cam);
                    }
                }
                Log.e("morgan", "go saveVideo");
                Log.e("morgan", "go saveVideo audio:" + mBVTemplate.getAudio());

                // The callback can arrive off the main thread, so each HUD change goes through
                // runOnUiThread. true shows the HUD with the supplied message, and false dismisses
                // it.
                mVideoMakePresenter.saveVideo(mBVTemplate.getAudio(), mEditVideoCount, cams, new VideoChangeInterface() {
                    @Override
                    public void VideoChangedRun(boolean result, final String msg) {
                        if (result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSVProgressHUD.showWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.None);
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

                //------------------------------------------------------------------------------
            }
        }
    }

    /**
     * 编辑完成的动作
     *
     * @param index
     * @param path
     */
    @Override
    public void onEditComplete(int index, int position, String path, String audioPath) {
        Log.e("morgan", TAG + "gggtt ::onEditComplete::" + path);
        Log.e("morgan", TAG + "::mCanOperateIndex::" + mCanEditIndex);
        // index is the editable-order slot. On the first delivery for a slot, the fragment updated
        // is the one unlocked at mCanEditIndex. The pointer then advances and either unlocks and
        // persists the next fragment or, after the last one, shows the processing HUD and disables
        // commit. Both branches finish by calling modifyVideo.
        if (mComplete[index] == 0) {//完成时不反复进入
            mComplete[index] = 1;
            //修正当前摄制的相机
            BVFragment bvFragment = mTemplateCameras.get(mCanEditIndexs.get(mCanEditIndex));
            bvFragment.setIsComplete(1);
            bvFragment.setCanOperate(1);
            bvFragment.setVideoLocalPath(path);
            //开启下一个摄制计划的相机
            mCanEditIndex++;
            if (mCanEditIndex < mCanEditIndexs.size()) {
                BVFragment bvFragment1 = mTemplateCameras.get(mCanEditIndexs.get(mCanEditIndex));
                bvFragment1.setCanOperate(1);
                // Only the newly unlocked fragment is written to the database here.
                DaoUtils.getBVFragmentInstance().upDataFragment(bvFragment1);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSVProgressHUD.showWithStatus("\u6b63\u5728\u5904\u7406\u89c6\u9891");
                    }
                });
                tv_commit.setEnabled(false);
            }
            // Redraws every row so the new complete and unlocked flags show.
            mAdapter.notifyDataSetChanged();
            //修改内容
            mVideoMakePresenter.modifyVideo(index, path, audioPath, mEditVideoCount, bvFragment);
        } else {
            // A repeat delivery for a finished slot is a reshoot. It updates the fragment at the
            // tapped position and re-enables commit, unless all fragments are already done. In
            // that case commit stays disabled while the processing HUD shows.
            BVFragment bvFragment = mTemplateCameras.get(position);
            bvFragment.setIsComplete(1);
            bvFragment.setCanOperate(1);
            bvFragment.setVideoLocalPath(path);
            tv_commit.setEnabled(true);
            tv_commit.setText("\u4e0b\u4e00\u6b65");
            tv_commit.setBackgroundResource(R.drawable.shape_bg_main);
            if (mCanEditIndex >= mCanEditIndexs.size()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSVProgressHUD.showWithStatus("\u6b63\u5728\u5904\u7406\u89c6\u9891");
                    }
                });
                tv_commit.setEnabled(false);
            }
            //修改内容
            mVideoMakePresenter.modifyVideo(index, path, audioPath, mEditVideoCount, bvFragment);
        }
    }

    @Override
    public void onModifyComplete(String path) {
    }

    @Override
    public void toFinish() {
        mVideoMakePresenter.setEventName(ExtraKeys.tabMe);
        finish();
    }

    /**
     * 可以修改的相机都拍摄好了
     */
    @Override
    public void onReadyToSave() {
        //准备好了 停止处理视频
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSVProgressHUD.isShowing()) {
                    mSVProgressHUD.dismiss();
                }
            }
        });
        // Clears the presenter's static pause flag under its lock, and notifyAll wakes any thread
        // waiting on mPauseLock so video processing resumes.
        synchronized (VideoMakePresenter.mPauseLock) {
            VideoMakePresenter.mVideoChangeThreadPause = false;
            VideoMakePresenter.mPauseLock.notifyAll();
        }
        //更新提示状态
        tv_commit.setEnabled(true);
        tv_commit.setBackgroundResource(R.drawable.shape_bg_main_green);
        tv_commit.setText("\u751f\u6210\u9884\u89c8");
    }

    /**
     * path: 视频名称
     */
    @Override
    public void onSaveComplete(String path, String videoPath, File cover) {
        Log.e("morgan", "onSaveComplete");
        mVideoName = path;
        mVideoPath = videoPath;
        // cover must be non-null, because its absolute path is read directly.
        mVideoCover = cover.getAbsolutePath();
        Uri uri = Uri.fromFile(new File(mVideoPath));
        // The media-scan broadcast adds the merged file to the device media index.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        showDialog();
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void getUploadTokenSuccess(UploadTokenBean uploadTokenBean) {
        // mLayoutUploadProgress exists only after showDialog has inflated the popup, and the token
        // is only requested from that popup's upload button.
        mLayoutUploadProgress.setVisibility(View.VISIBLE);
        uploadQiNiuVideo(mVideoPath, mVideoName, uploadTokenBean.getUptoken());
    }

    @Override
    public void postVideoUploadSuccess(UploadVideoBean uploadVideoBean) {
        // A successful upload removes the template's fragments, and then the template itself, from
        // the database. The save screen then receives the path, name, template, cover and the
        // storage key.
        DaoUtils.getBVFragmentInstance().deleteFragment(DaoUtils.getBVTemplateInstance().getTemplateFragment(mBVTemplate));
        DaoUtils.getBVTemplateInstance().deleteObject(mBVTemplate);
        mPopWindow.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("video_path", mVideoPath);
        bundle.putString("video_name", mVideoName);
        bundle.putSerializable("data", mBVTemplate);
        bundle.putString("video_cover", mVideoCover);
        bundle.putString("video_token", mVideoKey);
        go2Activity(VideoSaveActivity.class, bundle, false);
    }

    public void showDialog() {
        // The popup views are inflated once and reused. Every call still resets the player source,
        // controller and click listeners.
        if (mPopWindow == null || view == null) {
            view = View.inflate(this, R.layout.dialog_video_save, null);
            mIvDismiss = (ImageView) view.findViewById(R.id.iv_popup_dismiss);
            mLayoutUploadProgress = (LinearLayout) view.findViewById(R.id.layout_upload_progress);
            mProgressBar = (RingProgressBar) view.findViewById(R.id.view_upload_video_progress);
            mTvSaveVideo = (TextView) view.findViewById(R.id.tv_save_video);
            mTvUploadVideo = (TextView) view.findViewById(R.id.tv_upload_video);
            mViewPreviewVideo = (NiceVideoPlayer) view.findViewById(R.id.view_preview_video);
            mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.setOutsideTouchable(false);
            mPopWindow.setFocusable(false);
            mPopWindow.setTouchable(true);
            mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        //设置NiceVideoPlayer默认显示一个比例为16:9的视图
        int mWidth = ScreenInfo.screenWidth;
        // Height is width × 9 / 16 with integer division. For example, a width of 1080 gives 9720
        // / 16 = 607.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, mWidth * 9 / 16);
        mViewPreviewVideo.setLayoutParams(params);
        mViewPreviewVideo.setPlayerType(222);
        mViewPreviewVideo.setUp(mVideoPath, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this, true, true, true, true);
        mImageLoader.loadImage(mVideoCover, controller.imageView());
        mViewPreviewVideo.setController(controller);

        // Dimming the window to 0.2 is undone by the dismiss listener, which restores alpha 1.0.
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        mPopWindow.setContentView(view);
        setBackgroundAlpha(0.2f);

        mTvSaveVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast = Toast.makeText(TemplateCameraListActivity.this, mVideoPath + "\n\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

        mTvUploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only requests a token; the upload itself starts in getUploadTokenSuccess.
                mVideoMakePresenter.getUploadToken();
            }
        });

        mIvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing the player before dismissing the popup stops playback of the preview.
                mViewPreviewVideo.release();
                mPopWindow.dismiss();
            }
        });

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * The alpha attribute applies to the whole activity window, behind the popup.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    public void uploadQiNiuVideo(String filePath, String fileName, String upToken) {
        // A new UploadManager is made for each upload. The params map carries a custom "x:vod"
        // variable whose value is a JSON object with the callback URL under callback.url.
        UploadManager uploadManager = new UploadManager();
        Map<String, String> params = new HashMap<String, String>();
        String callBackUrl = "http://media-service.example/video/callback";
        String callBackBody = "{\"callback\": { \"url\": " + "\"" + callBackUrl + "\"" + "}}";
        params.put("x:vod", callBackBody);
        uploadManager.put(filePath, fileName, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // On success, the response's "key" is stored for VideoSaveActivity and posted with
                // the user's custno and nickname, cover path, template name and type. A JSON error
                // prints the trace and closes the popup. A failed upload hides the progress ring
                // and shows a toast.
                if (info.isOK()) {
                    try {
                        mVideoKey = response.getString("key");
                        mVideoMakePresenter.postUploadVideo(BVApp.getInstance().getUserBean().getCustno(), "", mVideoCover, response.getString("key"), mBVTemplate.getName(), BVApp.getInstance().getUserBean().getNickName(), "400", "200", mBVTemplate.getType(), new ProgressRequestBody.ProgressListener() {
                            @Override
                            public void onRequestProgress(long current, long total) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        mPopWindow.dismiss();
                    }
                } else {
                    mLayoutUploadProgress.setVisibility(View.GONE);
                    toastMsg("\u4e0a\u4f20\u5931\u8d25");
                }

            }
        }, new UploadOptions(params, "video", false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // percent runs from 0 to 1 and is scaled to 0–100 by truncation. For example,
                // 0.375 becomes 37.
                int progress = (int) (percent * 100);
                showWithProgress(progress);
            }
        }, null));
    }

    public void showWithProgress(int progress) {
        mProgressBar.setProgress(progress);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup shows, every touch on the activity window is dropped. The popup sits in
        // its own window, so only it stays interactive.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the popup, then lets the video player manager exit full screen, and
        // only after that leaves the activity.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            return;
        }
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared player whenever the activity is no longer visible.
        NiceVideoPlayerManager.instance().releasePlayer();
    }
}
