// Stand-in for Qiniu SDK's com.qiniu.android.storage.UpCancellationSignal (asks an upload to stop).
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
