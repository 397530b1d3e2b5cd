// Stand-in for org.wysaid.nativePort.NativeCallBack (native FFmpeg library callback; not served).
package org.wysaid.nativePort;

public interface NativeCallBack {
    int OnStart();

    int OnComplete(int result);

    int OnUpdate(int result);
}
