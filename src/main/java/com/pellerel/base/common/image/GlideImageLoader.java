/*
 * Turns each ImageLoader call into a Glide request that is started from the stored context and
 * loads into the given ImageView. The methods differ only in the source passed to load (resource
 * id, File, URL string or any model) and in the option added before into, a placeholder or a
 * thumbnail.
 */
package com.pellerel.base.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.pellerel.base.common.image.glide.GlideRequestOptions;
import com.pellerel.base.common.image.glide.GlideUtil;

import java.io.File;

/**
 * The ImageLoader the screens use: every load goes through Glide (GlideUtil.with), tied to the
 * lifecycle of the given context's screen.
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * The context every request is started from; BaseActivity passes itself.
     */
    private final Context context;

    public GlideImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadResource(int resource, ImageView imageView) {
        GlideUtil.with(context).load(resource).into(imageView);
    }

    @Override
    public void loadFile(File file, ImageView imageView) {
        GlideUtil.with(context).load(file).into(imageView);
    }

    @Override
    public void loadWithPlaceholder(Object object, ImageView imageView, int placeholder) {
        // The placeholder resource shows in the view until the loaded image replaces it.
        GlideUtil.with(context).load(object)
                .apply(GlideRequestOptions.withPlaceholderResId(placeholder))
                .into(imageView);
    }

    @Override
    public void loadUrl(String url, ImageView imageView) {
        GlideUtil.with(context).load(url).into(imageView);
    }

    /**
     * A tenth-size version shows first, then the full picture.
     */
    @Override
    public void loadThumbnail(String model, ImageView imageView) {
        GlideUtil.with(context).load(model).thumbnail(0.1f).into(imageView);
    }

    @Override
    public void load(String url, ImageView imageView) {
        GlideUtil.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        // Builds the same request as load and loadUrl.
        load(url, imageView);
    }

    @Override
    public void loadLocalImage(String path, ImageView imageView) {
        // The path becomes a File, so this loads exactly as loadFile does.
        loadFile(new File(path), imageView);
    }
}
