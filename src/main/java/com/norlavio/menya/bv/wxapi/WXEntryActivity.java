/*
 * Gets all its behavior from WXCallbackActivity and adds nothing.
 */
package com.norlavio.menya.bv.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
