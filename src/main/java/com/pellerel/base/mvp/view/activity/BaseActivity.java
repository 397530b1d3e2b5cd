/*
 * Base screen. onCreate applies the full-screen and landscape choices, makes the image loader and
 * the permission helper, asks the subclass for its presenter, builds the view tree from the layout
 * hooks and then runs the setup hooks. The lifecycle callbacks report the page to the analytics
 * agent and pass resume and destroy on to the presenter. Permission results go to the
 * PermissionUtil, and the title bar's back button calls onBackPressed.
 */
package com.pellerel.base.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.pellerel.base.R;
import com.pellerel.base.mvp.presenter.IBaseView;
import com.pellerel.base.common.image.GlideImageLoader;
import com.pellerel.base.common.image.ImageLoader;
import com.pellerel.base.mvp.presenter.BasePresenter;
import com.pellerel.base.util.PermissionUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Builds a screen from its hooks. The default frame is the title bar, then the top, main and
 * bottom layouts (0 means none). A screen may replace the title bar, the content or the root
 * bottom with its own layouts. onCreate runs beForeSetContentView, builds the content, then
 * initViews, initViewSetting and initData.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
        PermissionUtil.OnGrantedListener, IBaseView {

    /**
     * Taken from the runtime class, so each subclass gets its own name as tag.
     */
    protected String TAG = getClass().getSimpleName();

    protected BasePresenter mBasePresenter;
    protected PermissionUtil mPermissionUtil;
    protected ImageLoader mImageLoader;
    protected ImmersionBar mImmersionBar;

    /** The whole title bar, with the status-bar view mViewBar above layoutTitle. */
    protected View mTitleView;
    protected View mViewBar;
    protected View layoutTitle;
    protected ImageView iv_title_back;
    protected EditText et_title;
    protected View mBottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isLandScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mImageLoader = new GlideImageLoader(this);
        mPermissionUtil = new PermissionUtil(this, this);

        // beForeSetContentView runs first, so getBasePresenter and the layout hooks can use what
        // it set up.
        beForeSetContentView();
        mBasePresenter = getBasePresenter();
        setContentView(createRootView());
        // The immersion bar is set up after the content view exists. initViews, initViewSetting
        // and initData run last, when every inflated view can be found.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        initViews();
        initViewSetting();
        initData();
    }

    /**
     * Title bar, content and root bottom, one under the other; the content takes the room left.
     */
    private View createRootView() {
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        // A 0 from getTitleBarViewId leaves mTitleView and the title fields null.
        if (getTitleBarViewId() != 0) {
            mTitleView = inflater.inflate(getTitleBarViewId(), root, false);
            root.addView(mTitleView);
            setUpTitleView();
        }

        View content = inflater.inflate(getContentViewId(), root, false);
        // Zero height with weight 1 is what lets the content take the leftover height.
        root.addView(content, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (getTopViewId() != 0) {
            // The two-argument inflate attaches the layout to the container. The content layout
            // must contain the top, main and bottom container ids for each hook in use, or the
            // cast parent is null.
            inflater.inflate(getTopViewId(), (ViewGroup) content.findViewById(R.id.base_layout_top));
        }
        if (getMainViewId() != 0) {
            inflater.inflate(getMainViewId(), (ViewGroup) content.findViewById(R.id.base_layout_main));
        }
        if (getBottomViewId() != 0) {
            ViewGroup bottom = (ViewGroup) content.findViewById(R.id.base_layout_bottom);
            // Inflating without attaching and then adding keeps mBottomView pointing at the bottom
            // layout itself, whereas the attaching inflate would return the container.
            mBottomView = inflater.inflate(getBottomViewId(), bottom, false);
            bottom.addView(mBottomView);
        }

        if (getRootBottomViewId() != 0) {
            // Added after the content, so it sits at the bottom of the screen below the weighted
            // content.
            root.addView(inflater.inflate(getRootBottomViewId(), root, false));
        }
        return root;
    }

    private void setUpTitleView() {
        // A layout from getTitleBarViewId must hold the back button and the title, and the
        // status-bar view when the immersion bar is off. All of these are used below without a
        // null check.
        mViewBar = mTitleView.findViewById(R.id.base_view_bar);
        layoutTitle = mTitleView.findViewById(R.id.base_layout_title);
        iv_title_back = (ImageView) mTitleView.findViewById(R.id.iv_title_back);
        et_title = (EditText) mTitleView.findViewById(R.id.et_title);

        // The status-bar view only makes room under a see-through status bar.
        if (!isImmersionBarEnabled()) {
            mViewBar.setVisibility(View.GONE);
        }
        iv_title_back.setOnClickListener(this);
        et_title.setText(getTitleTxt());
        // Disabled, the EditText only displays the title and cannot be edited or focused.
        et_title.setEnabled(false);

        if (getTitleBarRightLayoutId() != 0) {
            ViewGroup rightLayout = (ViewGroup) mTitleView.findViewById(R.id.base_layout_title_right);
            // Inflated detached and then added, so rightView is the right layout itself, which is
            // what setUpTitleRightView receives.
            View rightView = getLayoutInflater().inflate(getTitleBarRightLayoutId(), rightLayout, false);
            rightLayout.addView(rightView);
            setUpTitleRightView(rightView);
        }
    }

    protected void initImmersionBar() {
        // mImmersionBar is set only here, which is why onDestroy checks it for null.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /** Runs before the content is built, e.g. to read the intent data the hooks need. */
    protected void beForeSetContentView() {
    }

    protected int getTitleBarViewId() {
        return R.layout.base_layout_title_bar;
    }

    protected int getContentViewId() {
        return R.layout.base_layout_content;
    }

    protected int getRootBottomViewId() {
        return 0;
    }

    protected int getTopViewId() {
        return 0;
    }

    protected int getMainViewId() {
        return 0;
    }

    protected int getBottomViewId() {
        return 0;
    }

    protected int getTitleBarRightLayoutId() {
        return 0;
    }

    /** Receives the view inflated from getTitleBarRightLayoutId. */
    protected void setUpTitleRightView(View view) {
    }

    protected abstract String getTitleTxt();

    protected abstract BasePresenter getBasePresenter();

    public abstract String getPageName();

    protected void initViews() {
    }

    protected void initViewSetting() {
    }

    protected abstract void initData();

    public boolean isFullScreen() {
        return false;
    }

    public boolean isLandScreen() {
        return false;
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * A null bundle starts the screen without extras. With finishSelf set, this screen finishes
     * after the start request.
     */
    public void go2Activity(Class<?> cls, Bundle bundle, boolean finishSelf) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finishSelf) {
            finish();
        }
    }

    /** The extra stored under key, or null when the intent has no extras. */
    protected Object getIntentData(String key) {
        Bundle extras = getIntent().getExtras();
        return extras == null ? null : extras.get(key);
    }

    @Override
    public void toastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows the soft keyboard when hidden, hides it when shown. */
    protected void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is handled here; a subclass that overrides onClick should
        // call this method to keep that behaviour.
        if (v.getId() == R.id.iv_title_back) {
            onBackPressed();
        }
    }

    @Override
    public void onGranted(String permission) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to the permission helper made in onCreate, after the framework's
        // own handling.
        mPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd both take getPageName, so each resume and pause reports the
        // same page.
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
        // getBasePresenter may return null, so both presenter calls are guarded.
        if (mBasePresenter != null) {
            mBasePresenter.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBasePresenter != null) {
            // This cancels the model's running requests and drops the presenter's RxBus
            // registrations.
            mBasePresenter.onActivityDestroy();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
}
