/*
 * Hosts the three main tabs in a ViewPager, with a bottom tab bar that switches between them.
 * Start-up runs in stages. initData asks for storage, camera and audio permissions. When write
 * storage is granted, a first launch copies templates through MainPresenter while progress shows;
 * otherwise onCopyComplete runs at once. onCopyComplete builds the pager with page 0 recommend, 1
 * type and 2 me, then opens page 1. onPageSelected keeps the title and tab highlights in step with
 * the page. Back presses go first to the video player, then to a press-twice-to-exit check.
 */
package com.norlavio.menya.bv.common.module.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlavio.menya.bv.ExtraKeys;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.AppInfo;
import com.norlavio.menya.bv.common.module.fragment.MeFragment;
import com.norlavio.menya.bv.common.module.fragment.RecommendFragment;
import com.norlavio.menya.bv.common.module.fragment.TypeFragment;
import com.norlavio.menya.bv.presenter.activity.MainPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.norlavio.menya.bv.util.HelpVideoPopupWindow;
import com.pellerel.base.common.pager.TabFragmentAdapter;
import com.pellerel.base.mvp.presenter.BasePresenter;
import com.pellerel.base.mvp.view.activity.BaseActivity;
import com.pellerel.base.transformer.ViewPagerTransformer;
import com.pellerel.base.util.FirstLaunchUtil;
import com.pellerel.base.util.ScreenShotUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Timer;
import java.util.TimerTask;

import nicevideoplayer.NiceVideoPlayerManager;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, BVContract.IMainView {
    private ViewPager vp_content;
    private TextView mTvTabType;
    private TextView mTvTabRecommend;
    private ImageView iv_tab_me;
    private ImageView iv_tab_recommend;
    private ImageView iv_tab_type;
    private AutoLinearLayout mLayoutTabType;
    private AutoLinearLayout mLayoutTabRecommend;
    private AutoLinearLayout mLayoutTabMe;
    private TextView mTvTabMe;

    /**
     * Requested together in initData. In onGranted, only the grant of WRITE_EXTERNAL_STORAGE moves
     * start-up forward.
     */
    private String[] mAllPermission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,    // 读取存储卡权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,  // 写入存储卡权限
            Manifest.permission.CAMERA, // 相机权限
            Manifest.permission.RECORD_AUDIO,


    };

    @Override
    protected void initData() {
        mPermissionUtil.requestPermissions(mAllPermission);
        AppInfo info = new AppInfo();
        info.set_id(1L);
        info.setIsFirstLauncher(true);
        info.setLastOpenTime("2017-07-27");
    }

    @Override
    protected int getTopViewId() {
        return 0;
    }

    @Override
    protected int getMainViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getBottomViewId() {
        return 0;
    }

    /**
     * Created in getBasePresenter; initViewSetting, onGranted and the start-up chain all call it.
     */
    public MainPresenter mPresenter;

    @Override
    protected BasePresenter getBasePresenter() {
        mPresenter = new MainPresenter(this, ExtraKeys.tabMe);
        return mPresenter;
    }

    @Override
    protected void initViews() {
        super.initViews();
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        mLayoutTabType = (AutoLinearLayout) findViewById(R.id.layout_tab_type);
        mLayoutTabRecommend = (AutoLinearLayout) findViewById(R.id.layout_tab_recommend);
        mLayoutTabMe = (AutoLinearLayout) findViewById(R.id.layout_tab_me);
        mTvTabType = (TextView) findViewById(R.id.tv_tab_type);
        mTvTabRecommend = (TextView) findViewById(R.id.tv_tab_recommend);
        mTvTabMe = (TextView) findViewById(R.id.tv_tab_me);

        iv_tab_type = (ImageView) findViewById(R.id.iv_tab_type);
        iv_tab_recommend = (ImageView) findViewById(R.id.iv_tab_recommend);
        iv_tab_me = (ImageView) findViewById(R.id.iv_tab_me);

        // Created here because onGranted may show it before the pages exist.
        mSVProgressHUD = new SVProgressHUD(this);
    }

    @Override
    protected void initViewSetting() {
        super.initViewSetting();
        mTitleView.setBackgroundResource(R.drawable.shape_bg_main);
        et_title.setTextColor(Color.WHITE);
        iv_title_back.setVisibility(View.GONE);
        mLayoutTabType.setOnClickListener(this);
        mLayoutTabRecommend.setOnClickListener(this);
        mLayoutTabMe.setOnClickListener(this);
        // Matches the type page, which onCopyComplete opens first.
        iv_tab_type.setSelected(true);
        mPresenter.testAll();
    }

    @Override
    protected String getTitleTxt() {
        return "首页";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each case selects one tab's text and icon and clears the other two. The recommend tab's
        // text is hidden only on page 0. Page 2 hides the bar and the title layout but keeps
        // mTitleView visible.
        switch (position) {
            case 0:
                mTitleView.setVisibility(View.VISIBLE);
                mTvTabRecommend.setVisibility(View.GONE);
                layoutTitle.setVisibility(View.VISIBLE);
                mViewBar.setVisibility(View.VISIBLE);
                et_title.setText("推荐模板");
                mTvTabRecommend.setSelected(true);
                mTvTabType.setSelected(false);
                mTvTabMe.setSelected(false);
                iv_tab_recommend.setSelected(true);
                iv_tab_type.setSelected(false);
                iv_tab_me.setSelected(false);
                break;

            case 1:
                mTitleView.setVisibility(View.VISIBLE);
                mTvTabRecommend.setVisibility(View.VISIBLE);
                layoutTitle.setVisibility(View.VISIBLE);
                mViewBar.setVisibility(View.VISIBLE);
                et_title.setText("分类模板");
                mTvTabType.setSelected(true);
                mTvTabRecommend.setSelected(false);
                mTvTabMe.setSelected(false);
                iv_tab_type.setSelected(true);
                iv_tab_recommend.setSelected(false);
                iv_tab_me.setSelected(false);
                break;

            case 2:
                mViewBar.setVisibility(View.GONE);
                layoutTitle.setVisibility(View.GONE);
                mTitleView.setVisibility(View.VISIBLE);
                mTvTabRecommend.setVisibility(View.VISIBLE);
                et_title.setText("个人中心");
                mTvTabMe.setSelected(true);
                mTvTabType.setSelected(false);
                mTvTabRecommend.setSelected(false);
                iv_tab_me.setSelected(true);
                iv_tab_type.setSelected(false);
                iv_tab_recommend.setSelected(false);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the recommend tab while page 0 is already showing opens the help video popup
        // instead of switching pages.
        switch (v.getId()) {
            case R.id.layout_tab_type:
                vp_content.setCurrentItem(1);
                break;

            case R.id.layout_tab_recommend:
                // The current screen is captured and handed to the popup.
                Bitmap bitmap = ScreenShotUtil.getInstance().takeScreenShot(this, false);
                if (vp_content.getCurrentItem() == 0) {
                    // isGoing stays true until setIsGoing(false) is called, so until then further
                    // taps on page 0 open nothing.
                    if (!isGoing) {
                        isGoing = true;
                        HelpVideoPopupWindow helpVideoPopupWindow = new HelpVideoPopupWindow(this, bitmap);
                        helpVideoPopupWindow.showPopup();
                    }
                } else {
                    vp_content.setCurrentItem(0);
                }
                break;

            case R.id.layout_tab_me:
                vp_content.setCurrentItem(2);
                break;

            default:

        }
    }

    private boolean isGoing = false;

    /**
     * Clears the guard set in onClick so that the popup can open again.
     */
    public void setIsGoing(boolean isGoing) {
        this.isGoing = isGoing;
    }

    @Override
    public void onGranted(String permission) {
        super.onGranted(permission);
        // Other grants are ignored here. FirstLaunchUtil decides the path: on a first launch the
        // presenter copies templates behind the progress display, otherwise setup goes straight to
        // onCopyComplete.
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (FirstLaunchUtil.isFirstLaunch()) {
                mSVProgressHUD.showWithStatus("进行资源初始化..");
                mPresenter.copyTemplate();
            } else {
                onCopyComplete();
            }
        }
    }

    @Override
    public void onCopyComplete() {
        mSVProgressHUD.dismiss();
        FirstLaunchUtil.setFirstLaunch(false);
        TabFragmentAdapter adapter = new TabFragmentAdapter(this.getSupportFragmentManager());
        // The order of addFragment fixes the page indexes that onClick, onPageSelected and
        // jumpToFragment rely on: 0 recommend, 1 type, 2 me.
        adapter.addFragment(RecommendFragment.newInstance(), "recommend");
        adapter.addFragment(TypeFragment.newInstance(), "type");
        adapter.addFragment(MeFragment.newInstance(), "me");

        // 设置ViewPager切换动画
        ViewPagerTransformer transformer = new ViewPagerTransformer();

        vp_content.setPageTransformer(true, transformer);

        vp_content.addOnPageChangeListener(this);
        vp_content.setAdapter(adapter);
        vp_content.setCurrentItem(1);
    }

    @Override
    public void jumpToFragment(int pos) {
        // Lets callers of the view contract switch pages by index, in the same 0 to 2 order.
        vp_content.setCurrentItem(pos);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The shared video player is released each time this screen stops.
        NiceVideoPlayerManager.instance().releasePlayer();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the video player first. Only when it returns false does the press count
        // toward exiting.
        if (!NiceVideoPlayerManager.instance().onBackPressd()) {
            exitBy2Click();
        }
    }

    /**
     * Static, so its value is shared by every MainActivity instance. It is reset by a timer thread
     * two seconds after the first back press; volatile, so the main thread sees that reset.
     */
    private static volatile Boolean isExit = false;

    /**
     * 再按退出
     */
    private void exitBy2Click() {
        Timer tExit = null;
        // Example: a first press at time t sets isExit and shows the hint, and the timer clears it
        // at t + 2000 ms. A second press before then takes the else branch; a press after then
        // starts over.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            // Analytics are notified before System.exit ends the process.
            MobclickAgent.onKillProcess(this);
            System.exit(0);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved state, activity results and teardown are each passed on to UMShareAPI after the
        // base handling.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    private SVProgressHUD mSVProgressHUD;

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
