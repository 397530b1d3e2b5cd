/*
 * Settings screen that shows the cache size, clears the cache, opens feedback and logs the user
 * out. Clearing runs on its own thread, which reports back through handler, so the progress
 * display and size text are updated on the UI thread. Logging out asks for confirmation, clears
 * the user in BVApp, removes one platform's authorization through UMShareAPI and closes the
 * screen.
 */
package com.norlavio.menya.bv.common.module.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.R;
import com.pellerel.base.mvp.presenter.BasePresenter;
import com.pellerel.base.mvp.view.activity.BaseActivity;
import com.pellerel.base.util.CacheUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SettingActivity extends BaseActivity {
    private LinearLayout mLayoutClearCache;
    private TextView mTvCacheNumber;
    private SVProgressHUD mSVProgressHUD;
    /**
     * Message 0 (cleared) or 1 (cache left or an error) comes from clearCache after clearing; the
     * handler dismisses the progress display and refreshes the size display on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 1:
                    mSVProgressHUD.dismiss();
                    Toast.makeText(SettingActivity.this, msg.what == 0 ? "清理完成" : "清理失败", Toast.LENGTH_SHORT).show();
                    try {
                        // If the size lookup fails, the error is only printed and the old size
                        // text stays.
                        mTvCacheNumber.setText(CacheUtil.getTotalCacheSize(SettingActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }

        }
    };


    @Override
    protected int getTopViewId() {
        return 0;
    }

    @Override
    protected int getMainViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getBottomViewId() {
        return 0;
    }

    @Override
    protected String getTitleTxt() {
        return "设置";
    }

    @Override
    protected BasePresenter getBasePresenter() {
        // Returns no presenter; this screen does all its work itself.
        return null;
    }

    @Override
    protected void initData() {
        mTitleView.setBackgroundResource(R.drawable.shape_bg_main);
        iv_title_back.setImageResource(R.drawable.icon_white_title_back);
        et_title.setTextColor(Color.WHITE);
        mLayoutClearCache = (LinearLayout) findViewById(R.id.layout_clear_cache);
        mTvCacheNumber = (TextView) findViewById(R.id.tv_cache_number);
        mLayoutClearCache.setOnClickListener(this);
        findViewById(R.id.btn_exit_login).setOnClickListener(this);
        findViewById(R.id.tv_comment).setOnClickListener(this);
        mSVProgressHUD = new SVProgressHUD(this);
        try {
            // Shown once at start; after that it changes only when handler refreshes it following
            // a clear.
            mTvCacheNumber.setText(CacheUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_clear_cache:
                // The display stays up until handler receives message 0 or 1, which takes at least
                // 2000 ms because of the sleep in clearCache.
                mSVProgressHUD.showWithStatus("清理缓存中");
                new Thread(new clearCache()).start();
                break;

            case R.id.tv_comment:
                go2Activity(FeedBackActivity.class, null, false);
                break;

            case R.id.btn_exit_login:
                // With no user set, the button does nothing.
                if (BVApp.getInstance().getUserBean() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("确定要退出登录吗?");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Checked again on confirm. If no user is set by then, nothing
                                    // happens and the screen stays open.
                                    if (BVApp.getInstance().getUserBean() != null) {
                                        BVApp.getInstance().clearUser();
                                        deleteOauth();
                                    }
                                }
                            });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Removes the authorization for one platform only: WEIXIN if it is authorized, else QQ if it
     * is authorized, else SINA without a check. The screen then closes.
     */
    private void deleteOauth() {
        if (UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        } else if (UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.QQ)) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
        } else {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.SINA, null);
        }
        finish();
    }

    /**
     * Runs off the UI thread and reaches the UI only through handler. Any exception, including an
     * interrupted sleep, is reported as message 1.
     */
    class clearCache implements Runnable {
        @Override
        public void run() {
            try {
                CacheUtil.clearAllCache(SettingActivity.this);
                // The 2000 ms pause keeps the progress display up at least that long before the
                // remaining size is checked.
                Thread.sleep(2000);
                // Success is judged by the size text starting with "0".
                if (CacheUtil.getTotalCacheSize(SettingActivity.this).startsWith("0")) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
