// Stand-in for pl.droidsonroids.gif:android-gif-drawable (GifImageView), whose native decoder Robolectric cannot load.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/**
 * An ImageView whose android:src GIF becomes a {@link GifDrawable}; a source that is not a GIF is
 * shown as a plain ImageView shows it.
 */
public class GifImageView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int resId = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (resId != 0) {
            try {
                setImageDrawable(new GifDrawable(getResources(), resId));
            } catch (IOException e) {
                // Not a GIF: the drawable ImageView loaded stays.
            }
        }
    }
}
