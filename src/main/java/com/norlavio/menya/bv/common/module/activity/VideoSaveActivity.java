/*
 * Shows a finished video in a 16:9 player and lets the user share a link to it through the Umeng
 * share API or copy that link to the clipboard; it also holds a Qiniu storage upload routine. The
 * video path, cover, name, key and template arrive as intent extras in beForeSetContentView, and
 * initData binds every action button to this activity's onClick before setting up the player. Each
 * shared or copied link is the share-url string resource followed by mVideoKey, which the upload
 * completion handler replaces with the key returned by storage before passing the record to
 * VideoPresenter.postUploadVideo. Upload progress and share outcomes are both reported through one
 * SVProgressHUD, and Umeng share state is forwarded from the save-state, activity-result and
 * destroy callbacks.
 */
package com.norlavio.menya.bv.common.module.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.ExtraKeys;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.bean.UploadTokenBean;
import com.norlavio.menya.bv.common.bean.UploadVideoBean;
import com.norlavio.menya.bv.presenter.activity.VideoPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.pellerel.base.ScreenInfo;
import com.pellerel.base.api.ProgressRequestBody;
import com.pellerel.base.mvp.presenter.BasePresenter;
import com.pellerel.base.mvp.view.activity.BaseActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import nicevideoplayer.NiceVideoPlayer;
import nicevideoplayer.NiceVideoPlayerManager;
import nicevideoplayer.TxVideoPlayerController;

import org.json.JSONObject;

public class VideoSaveActivity extends BaseActivity implements BVContract.IVideoUpload {

    private AutoLinearLayout mLayoutSaveLocal;
    private NiceVideoPlayer mPlayer;
    private AutoLinearLayout mLayoutWXShare,mLayoutPYQShare,mLayoutWBShare,mLayoutQQShare,mLayoutZoneShare,mLayoutLinkShare;
    private EditText mEtShareTitle;

    private String mVideoPath;
    private String mVideoCover;
    private String mVideoKey;
    private String mVideoUpToken;
    private String mVideoName;
    private VideoPresenter mPresenter;
    private BVTemplate mBVTemplate;
    private boolean isVideoUpLoad = false;
    private SVProgressHUD mSVProgressHUD;

    @Override
    protected void beForeSetContentView() {
        super.beForeSetContentView();
        mVideoKey = (String) getIntentData("video_token");
        mVideoPath = (String) getIntentData("video_path");
        mVideoName = (String)getIntentData("video_name");
        mVideoCover = (String)getIntentData("video_cover");
        // The "data" extra must be a BVTemplate and be present, since getTitleTxt and the upload
        // completion both read from it without a null check.
        mBVTemplate = (BVTemplate) getIntentData("data");
    }

    @Override
    protected int getTopViewId() {
        return 0;
    }

    @Override
    protected int getMainViewId() {
        return R.layout.activity_video_save;
    }

    @Override
    protected int getBottomViewId() {
        return 0;
    }

    @Override
    protected String getTitleTxt() {
        return mBVTemplate.getName();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected BasePresenter getBasePresenter() {
        // The presenter is created here and kept in mPresenter; the home button, back press and
        // upload completion all call through it.
        mPresenter = new VideoPresenter(this,ExtraKeys.tabMe);
        return mPresenter;
    }

    @Override
    protected int getTitleBarRightLayoutId() {
        return R.layout.layout_titlebar_right_img;
    }

    @Override
    protected void setUpTitleRightView(View view) {
        super.setUpTitleRightView(view);
        ((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.icon_home3x);
        // The listener is set on the whole right-hand title view, so a tap anywhere in it, not
        // only on the image, calls onJumpToTemp.
        view.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onJumpToTemp();
            }
        });
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        mLayoutWXShare = (AutoLinearLayout) findViewById(R.id.layout_wx_share);
        mLayoutPYQShare = (AutoLinearLayout) findViewById(R.id.layout_pyq_share);
        mLayoutWBShare = (AutoLinearLayout) findViewById(R.id.layout_wb_share);
        mLayoutQQShare = (AutoLinearLayout) findViewById(R.id.layout_qq_share);
        mLayoutSaveLocal =(AutoLinearLayout) findViewById(R.id.layout_save_local);
        mLayoutZoneShare =(AutoLinearLayout) findViewById(R.id.layout_zone_share);
        mLayoutLinkShare =(AutoLinearLayout) findViewById(R.id.layout_link_share);
        mEtShareTitle = (EditText)findViewById(R.id.et_share_title);
        // All seven action layouts share this activity as their listener; onClick tells them apart
        // by view id.
        mLayoutWXShare.setOnClickListener(this);
        mLayoutPYQShare.setOnClickListener(this);
        mLayoutWBShare.setOnClickListener(this);
        mLayoutQQShare.setOnClickListener(this);
        mLayoutSaveLocal.setOnClickListener(this);
        mLayoutZoneShare.setOnClickListener(this);
        mLayoutLinkShare.setOnClickListener(this);
        // Gives the single-line share-title field a done action on the soft keyboard.
        mEtShareTitle.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mSVProgressHUD = new SVProgressHUD(this);
        initPlayer();
    }

    private void initPlayer() {
        mPlayer = (NiceVideoPlayer) findViewById(R.id.video_view);
        int mVideoWidth = ScreenInfo.screenWidth;
        // Height follows width at 16:9 with integer division, e.g. a width of 1080 gives 1080 * 9
        // / 16 = 607.
        int mVideoHeight = mVideoWidth * 9 / 16;
        AutoLinearLayout.LayoutParams rl = new AutoLinearLayout.LayoutParams(mVideoWidth, mVideoHeight);
        mPlayer.setLayoutParams(rl);
        mPlayer.setPlayerType(222); // IjkPlayer or MediaPlayer
        mPlayer.setUp(mVideoPath, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this,true);
        // The cover is loaded into the controller's thumbnail view, so it shows until playback
        // starts.
        mImageLoader.loadImage(mVideoCover,controller.imageView());
        mPlayer.setController(controller);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The shared player is released on every stop, so playback does not carry on after the
        // activity leaves the screen.
        NiceVideoPlayerManager.instance().releasePlayer();
    }

    @Override
    public void onBackPressed() {
        // The player manager sees the back press first; only when it does not consume it does the
        // activity notify the presenter and then run the normal back handling.
        if (!NiceVideoPlayerManager.instance().onBackPressd()) {
            mPresenter.onJumpToTemp();
            super.onBackPressed();
        }

    }

    private void isShare(SHARE_MEDIA shareMedia) {
        String mString = mEtShareTitle.getText().toString();
        // A blank or whitespace-only title falls back to the field's hint, e.g. "   " shares the
        // hint text.
        if (mString.trim().equals("") || mString.isEmpty()) {
            mString = mEtShareTitle.getHint().toString();
        }
        initShare(shareMedia,mString);

    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first for every view; ids not listed below are
        // ignored here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_save_local:
                toastMsg("保存成功!");
                break;
            case R.id.layout_wx_share:
                isShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.layout_pyq_share:
                isShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.layout_wb_share:
                isShare(SHARE_MEDIA.SINA);
                break;
            case R.id.layout_qq_share:
                isShare(SHARE_MEDIA.QQ);
                break;
            case R.id.layout_zone_share:
                isShare(SHARE_MEDIA.QZONE);
                break;
            case R.id.layout_link_share:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cmb.setText(getString(R.string.str_share_url) + mVideoKey);
                Toast.makeText(VideoSaveActivity.this, "复制链接成功", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void getUploadTokenSuccess(UploadTokenBean bean) {

    }

    @Override
    public void postVideoUploadSuccess(UploadVideoBean bean) {
    }

    @Override
    public void toFinish() {
        finish();
    }

    private void initShow(){
        uploadQiNiuVideo(mVideoPath,mVideoName,mVideoUpToken);
    }

    /**
     * Uploads filePath to Qiniu under keyPath using uploadToken; when the response is OK it stores
     * the returned key in mVideoKey and posts the video record through the presenter with the
     * current user's number and nickname and the template's name and type. A non-OK response is
     * ignored here, and an exception while reading the response or posting dismisses the HUD.
     */
    public void uploadQiNiuVideo(String filePath, String keyPath, String uploadToken){
        UploadManager uploadManager = new UploadManager();
        final Map<String, String> params = new HashMap<String, String>();
        // Qiniu treats parameter keys prefixed with "x:" as custom variables sent along with the
        // upload.
        params.put("x:vod","{\"callback\": { \"url\": \"http://callback-host.example/video/callback\"}}");
        uploadManager.put(filePath, keyPath, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if(info.isOK()) {
                    try {
                        // mVideoKey is overwritten here, so links built afterwards by initShare or
                        // the copy action point at the uploaded key.
                        mVideoKey = response.getString("key");
                        mPresenter.postUploadVideo(
                                BVApp.getInstance().getUserBean().getCustno(),
                                "",
                                mVideoCover,
                                mVideoKey,
                                mBVTemplate.getName(),
                                BVApp.getInstance().getUserBean().getNickName(),
                                "400",
                                "200",
                                mBVTemplate.getType(),
                                new ProgressRequestBody.ProgressListener() {
                                    @Override
                                    public void onRequestProgress(long bytesWritten, long contentLength) {

                                    }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        mSVProgressHUD.dismiss();
                    }
                }
            }
        },new UploadOptions(params, "video", false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // The library reports progress as a fraction; the cast truncates, e.g. 0.456
                // becomes 45.
                int progress = (int) (percent*100);
                showWithProgress(progress);
            }
        }, null));
    }

    /**
     * Runs on every progress tick: it updates the bar, shows the HUD with a black mask, and
     * replaces its text with the upload-progress label and the percentage.
     */
    public void showWithProgress(int progress) {
        mSVProgressHUD.getProgressBar().setProgress(progress);
        mSVProgressHUD.showWithProgress(progress + "", SVProgressHUD.SVProgressHUDMaskType.Black);
        mSVProgressHUD.setText("上传进度 " + progress + "%");
    }

    private void initShare(SHARE_MEDIA shareMedia, String shareTitle){
        UMWeb web = new UMWeb(getString(R.string.str_share_url) + mVideoKey);
        // mVideoCover is read as a local file path here, while initPlayer hands the same value to
        // the image loader.
        web.setThumb(new UMImage(VideoSaveActivity.this,new File(mVideoCover)));
        // All four named platforms get the same title and general description; SINA gets the same
        // title with its own description; any other platform gets neither.
        switch (shareMedia) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case QZONE:
            case QQ:
                web.setTitle(shareTitle);
                web.setDescription(getString(R.string.str_share_description));
                break;
            case SINA:
                web.setTitle(shareTitle);
                web.setDescription(getString(R.string.str_share_sina_description));
                break;
            default:
                break;
        }

        // The outcome of the share comes back through shareListener.
        new ShareAction(this).withMedia(web)
                .setPlatform(shareMedia)//传入平台
               .setCallback(shareListener)//回调监听器
                .share();
    }

    private void jumpToMe() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.onComplete();
            }
        }, 1 * 1000);
    }

    /**
     * Turns each share outcome into a short HUD message from string resources; the start of a
     * share shows nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.str_share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.str_share_error));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.str_share_cancel));
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The share API is handed the saved state so an interrupted share can resume when the
        // activity is recreated.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share API finish a share that went through another app
        // and then call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }
}
