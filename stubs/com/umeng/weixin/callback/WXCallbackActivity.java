// Stand-in for Umeng's WeChat callback screen (com.umeng.weixin.callback.WXCallbackActivity).
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * The real screen hands WeChat's answer to the sharing SDK and closes; no WeChat answers here, so
 * it only closes.
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
