/*
 * Declares the image loading operations callers use to put an image from a resource id, file, URL,
 * local path or arbitrary model into an ImageView, optionally with a placeholder.
 */
package com.pellerel.base.common.image;

import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载接口
 */
public interface ImageLoader {
  void loadResource(int resource, ImageView imageView);

  void loadFile(File file, ImageView imageView);

  void loadWithPlaceholder(Object object, ImageView imageView
      , int placeholder);

  void loadUrl(String url, ImageView imageView);

  void loadThumbnail(String model, ImageView imageView);

  /**
   * url may also be a local file path.
   */
  void load(String url, ImageView imageView);

  void loadImage(String url, ImageView imageView);

  void loadLocalImage(String path, ImageView imageView);
}
