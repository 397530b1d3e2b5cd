/*
 * Feedback screen: the user types text and submits it with their customer number through
 * FeedBackPresenter. On success a toast is shown and the screen closes. The commit button is wired
 * to this activity's onClick, and a progress HUD covers the request until feedBackSuccess
 * dismisses it.
 */
package com.norlavio.menya.bv.common.module.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.presenter.activity.FeedBackPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.pellerel.base.mvp.presenter.BasePresenter;
import com.pellerel.base.mvp.view.activity.BaseActivity;

public class FeedBackActivity extends BaseActivity implements BVContract.IFeedBackView {
    private EditText et_content;
    private SVProgressHUD mSVProgressHUD;
    private FeedBackPresenter mFeedBackPresenter;

    @Override
    protected BasePresenter getBasePresenter() {
        // Kept in a field as well as returned, so onClick can call postFeedBack without casting
        // the base presenter.
        mFeedBackPresenter = new FeedBackPresenter(this);
        return mFeedBackPresenter;
    }

    @Override
    protected void initData() {
        // Restyles the base title bar with a new background, a white back icon and white title
        // text.
        mTitleView.setBackgroundResource(R.drawable.shape_bg_main);
        iv_title_back.setImageResource(R.drawable.icon_white_title_back);
        et_title.setTextColor(Color.WHITE);
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        mSVProgressHUD = new SVProgressHUD(this);
    }

    @Override
    protected int getTopViewId() {
        return 0;
    }

    @Override
    protected int getMainViewId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected int getBottomViewId() {
        return 0;
    }

    @Override
    protected String getTitleTxt() {
        return "我要反馈";
    }


    @Override
    public void feedBackSuccess() {
        mSVProgressHUD.dismiss();
        toastMsg("反馈成功");
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        switch (viewId) {
            case R.id.btn_commit:
                // Submitting needs a logged-in user; without one, only a login prompt is shown and
                // nothing is sent.
                if (BVApp.getInstance().getUserBean() != null) {
                    mSVProgressHUD.showWithStatus("正在提交");
                    mFeedBackPresenter.postFeedBack(et_content.getText().toString(), BVApp.getInstance().getUserBean().getCustno());
                } else {
                    toastMsg("请先登录");
                }
                break;
        }
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

}
