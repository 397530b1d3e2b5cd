/*
 * Lets the user sign in through one of three third-party platforms and keeps the resulting user. A
 * tap on a platform row shows a progress message, and one second later asks UMShareAPI for that
 * platform's profile. authListener receives the answer and passes its fields to
 * LoginPresenter.putLoginAuth. When the presenter reports success through putLoginAuthSuccess, the
 * user is stored in BVApp and the screen closes. Activity results, saved state and teardown are
 * passed on to UMShareAPI.
 */
package com.norlavio.menya.bv.common.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.UserBean;
import com.norlavio.menya.bv.model.api.parameter.abs.Helper;
import com.norlavio.menya.bv.presenter.activity.LoginPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.pellerel.base.mvp.presenter.BasePresenter;
import com.pellerel.base.mvp.view.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity implements BVContract.ILoginAuthView {
    private LinearLayout mLayoutWXLogin;
    private LinearLayout mLayoutWBLogin;
    private LinearLayout mLayoutQQLogin;

    @Override
    protected int getTopViewId() {
        return 0;
    }

    @Override
    protected int getMainViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getBottomViewId() {
        return 0;
    }

    @Override
    protected String getTitleTxt() {
        return null;
    }

    @Override
    protected void initData() {
        mViewBar.setVisibility(View.GONE);

        mLayoutWXLogin = (LinearLayout) findViewById(R.id.layout_wx_login);
        mLayoutWBLogin = (LinearLayout) findViewById(R.id.layout_wb_login);
        mLayoutQQLogin = (LinearLayout) findViewById(R.id.layout_qq_login);

        mLayoutWXLogin.setOnClickListener(this);
        mLayoutWBLogin.setOnClickListener(this);
        mLayoutQQLogin.setOnClickListener(this);

        // Must exist before any row is tapped, since both jumpAuth and authListener use it.
        mSVProgressHUD = new com.bigkoo.svprogresshud.SVProgressHUD(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids other than the three rows get only the base class handling done above.
        switch (v.getId()) {
            case R.id.layout_wx_login:
                jumpAuth(SHARE_MEDIA.WEIXIN, getString(R.string.str_auth_wx));
                break;

            case R.id.layout_wb_login:
                jumpAuth(SHARE_MEDIA.SINA, getString(R.string.str_auth_wb));
                break;

            case R.id.layout_qq_login:
                jumpAuth(SHARE_MEDIA.QQ, getString(R.string.str_auth_qq));
                break;

            default:
                break;
        }
    }

    /**
     * Shows msg, then waits 1000 ms on the decor view's queue before starting the platform
     * request. The display is dismissed as soon as the request starts, not when it answers, so
     * authListener shows its own result message later.
     */
    private void jumpAuth(final SHARE_MEDIA p, String msg) {
        mSVProgressHUD.showWithStatus(msg);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, p, authListener);
                mSVProgressHUD.dismiss();
            }
        }, 1000);
    }

    private com.bigkoo.svprogresshud.SVProgressHUD mSVProgressHUD;
    /**
     * Set in getBasePresenter. authListener calls putLoginAuth on it, so it must be set before any
     * login completes.
     */
    private LoginPresenter mLoginPresenter;

    @Override
    protected BasePresenter getBasePresenter() {
        mLoginPresenter = new LoginPresenter(this);
        return mLoginPresenter;
    }

    @Override
    public void putLoginAuthSuccess(UserBean user) {
        Log.d("login:", user.toString());
        BVApp.getInstance().setUser(user);
        finish();
    }

    /**
     * Receives the outcome of getPlatformInfo. Only onComplete reaches the presenter; errors and
     * cancels just show a message and leave the screen open for another try.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA p) {

        }

        @Override
        public void onComplete(SHARE_MEDIA p, int i, Map<String, String> map) {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.str_auth_succeed));
            // Field keys differ by platform. WEIXIN sends openid as the id together with unionid,
            // while QQ and the else branch send uid with an empty unionid. The analytics label for
            // Sina is "WB", but the presenter gets "SINA".
            if (p == SHARE_MEDIA.WEIXIN) {
                MobclickAgent.onProfileSignIn("WX", map.get("unionid"));
                mLoginPresenter.putLoginAuth(Helper.getUniqueId(LoginActivity.this),
                        map.get("openid"), "WX", "android",
                        map.get("unionid"), map.get("name"),
                        map.get("iconurl"), "");
            } else if (p == SHARE_MEDIA.QQ) {
                MobclickAgent.onProfileSignIn("QQ", map.get("uid"));
                mLoginPresenter.putLoginAuth(Helper.getUniqueId(LoginActivity.this),
                        map.get("uid"), "QQ", "android", "",
                        map.get("name"), map.get("iconurl"), "");
            } else {
                // Any platform other than WEIXIN and QQ lands here; onClick only requests the
                // three platforms, so this is the Sina row.
                MobclickAgent.onProfileSignIn("WB", map.get("uid"));
                mLoginPresenter.putLoginAuth(Helper.getUniqueId(LoginActivity.this),
                        map.get("uid"), "SINA", "android", "",
                        map.get("name"), map.get("iconurl"), "");
            }
        }

        @Override
        public void onError(SHARE_MEDIA p, int i, Throwable throwable) {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.str_auth_error));
        }

        @Override
        public void onCancel(SHARE_MEDIA p, int i) {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.str_auth_cancel));

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Results from the platform login screens opened by getPlatformInfo come back here and are
        // passed on to UMShareAPI after the base handling.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public String getPageName() {
        // The simple class name, "LoginActivity", serves as the page name.
        return getClass().getSimpleName();
    }
}
