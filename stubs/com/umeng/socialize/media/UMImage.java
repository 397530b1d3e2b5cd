// Stand-in for Umeng social SDK's com.umeng.socialize.media.UMImage (a share thumbnail from a file or URL).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final String source;

    public UMImage(Context context, File file) {
        this.source = file.getPath();
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    @Override
    public String toString() {
        return source;
    }
}
