// Stand-in for Qiniu SDK's com.qiniu.android.storage.UpProgressHandler (upload progress, 0 to 1).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
