// Stand-in for org.wysaid.nativePort.CGENativeLibrary (native filter library; not served): keeps the image loader.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    static LoadImageCallback loadImageCallback;
    static Object loadImageCallbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        loadImageCallbackArg = arg;
    }

    /** Asks the loader for a filter image as the native side does; true when it gave one. */
    public static boolean loadTextureByName(String sourceName) {
        if (loadImageCallback == null) {
            return false;
        }
        Bitmap bmp = loadImageCallback.loadImage(sourceName, loadImageCallbackArg);
        if (bmp == null) {
            return false;
        }
        loadImageCallback.loadImageOK(bmp, loadImageCallbackArg);
        return true;
    }
}
