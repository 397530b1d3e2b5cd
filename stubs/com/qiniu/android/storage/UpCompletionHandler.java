// Stand-in for Qiniu SDK's com.qiniu.android.storage.UpCompletionHandler (upload finished).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
