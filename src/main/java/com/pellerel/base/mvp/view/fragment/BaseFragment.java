/*
 * Gives fragments a shared lifecycle. onAttach stores the host, which must be a BaseActivity.
 * onCreate builds the image loader from that context, and onActivityCreated sets up the immersion
 * bar that onDestroy releases. Page visits are reported to MobclickAgent under getPageName between
 * onResume and onPause. Both setUserVisibleHint and onResume go through fetchDataOnFirstShow, so
 * whichever of the two arrives last starts the single data load.
 */
package com.pellerel.base.mvp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.pellerel.base.R;
import com.pellerel.base.mvp.presenter.IBaseView;
import com.pellerel.base.common.image.GlideImageLoader;
import com.pellerel.base.common.image.ImageLoader;
import com.pellerel.base.common.widget.indicator.MagicIndicator;
import com.pellerel.base.common.widget.indicator.navigator.PagerNavigator;
import com.pellerel.base.mvp.view.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment base. fetchData runs once, the first time the page is shown (resumed and visible to
 * the user, which a pager decides through setUserVisibleHint). The default view is a tab strip
 * over a ViewPager, filled by setUpViewPage.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, IBaseView {

    protected Context mContext;
    protected BaseActivity mBaseActivity;
    protected ImageLoader mImageLoader;
    protected ImmersionBar mImmersionBar;

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    /**
     * Set before fetchData runs and never reset, so one fragment instance loads at most once, even
     * if it is hidden and shown again.
     */
    private boolean isDataFetched = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast throws ClassCastException when the host activity is not a BaseActivity.
        mBaseActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on mContext from onAttach, which the framework calls before onCreate.
        mImageLoader = new GlideImageLoader(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setUpViewPage needs the two views found here, so a subclass that returns its own view
        // from onCreateView must not call it.
        View view = inflater.inflate(R.layout.base_layout_tab_pager, container, false);
        mMagicIndicator = (MagicIndicator) view.findViewById(R.id.base_magic_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.base_view_pager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initImmersionBar();
    }

    protected void initImmersionBar() {
        // Kept in a field so onDestroy can destroy the same bar; an override of initImmersionBar
        // that leaves mImmersionBar null skips that cleanup.
        mImmersionBar = ImmersionBar.with(getActivity());
        mImmersionBar.init();
    }

    /**
     * Shows the adapter's pages in the default view's ViewPager, with one title per page in the
     * tab strip above it, titles of textSize sp.
     */
    protected void setUpViewPage(PagerAdapter adapter, int textSize) {
        mViewPager.setAdapter(adapter);
        PagerNavigator navigator = new PagerNavigator(mContext);
        navigator.setTextSize(textSize);
        navigator.bind(mMagicIndicator, mViewPager);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may call this before the fragment is resumed; the isResumed check makes such
        // early calls do nothing, and onResume tries again.
        fetchDataOnFirstShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
        // Outside a pager the visible hint keeps its default of true, so for such fragments this
        // call alone starts the load.
        fetchDataOnFirstShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    private void fetchDataOnFirstShow() {
        // All three must hold. For example, a pager tab resumed offscreen has hint false and
        // waits; when it is swiped to, setUserVisibleHint(true) finds it resumed and loads.
        if (!isDataFetched && isResumed() && getUserVisibleHint()) {
            // Set before fetchData so that a nested call made from inside fetchData cannot load
            // twice.
            isDataFetched = true;
            fetchData();
        }
    }

    /** Loads the page's data; called once, when the page is first shown. */
    public abstract void fetchData();

    /**
     * Name under which MobclickAgent records this page's start and end.
     */
    public abstract String getPageName();

    /**
     * Starts cls, with bundle as extras when one is given; finishSelf finishes the whole host
     * activity, not just this fragment.
     */
    public void go2Activity(Class<?> cls, Bundle bundle, boolean finishSelf) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finishSelf) {
            getActivity().finish();
        }
    }

    @Override
    public void toastMsg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onActivityCreated never ran, for example when the fragment is destroyed before
        // that point.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
}
