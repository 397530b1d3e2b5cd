// Stand-in for org.wysaid.nativePort.BitmapCallback (native sticker renderer asking for frames; not served).
package org.wysaid.nativePort;

public interface BitmapCallback {
    int requestBitmap(int index);

    int requestWord(int index);

    int releaseGif(int index);

    int releaseWord(int index);
}
