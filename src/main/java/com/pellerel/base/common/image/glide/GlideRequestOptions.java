/*
 * Gives Glide request options a chainable subclass type plus static factories that start a chain.
 * Every override ends, through its helper, at the superclass method of the same name, so an
 * override behaves as plain RequestOptions does. The helpers and factories take their effect from
 * the super call they make; for example setDecodeFormat calls diskCacheStrategy and withFallback
 * calls error. Each cast assumes the superclass returns this object or a copy of the same class.
 * The with... factories build a fresh instance per call, while six ...Options() factories build
 * one instance lazily, apply autoClone and cache it statically.
 */
package com.pellerel.base.common.image.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Typed wrapper over Glide's request options: each override of an inherited method
 * forwards to a named method that calls super and casts the result back, so chained calls keep
 * this subclass type.
 */
public final class GlideRequestOptions extends RequestOptions {

  /**
   * Six shared instances, one per ...Options() factory below. Each stays null until that factory's
   * first call builds and stores it, and nothing in this class resets them.
   */
  private static GlideRequestOptions cachedCenterCrop;
  private static GlideRequestOptions cachedFitCenter;
  private static GlideRequestOptions cachedCenterInside;
  private static GlideRequestOptions cachedDontAnimate;
  private static GlideRequestOptions cachedSkipMemory;
  private static GlideRequestOptions cachedDontTransform;

  /**
   * Calling the helper instead of super here keeps one code path per setting; the helper's
   * explicit super call is what keeps this from recursing back into the override.
   */
  @Override
  public RequestOptions theme(Resources.Theme theme) {
    return this.setTheme(theme);
  }

  @Override
  public RequestOptions apply(RequestOptions options) {
    return this.applyOptionsCopy(options);
  }

  @Override
  public RequestOptions optionalTransform(Class clazz, Transformation transformation) {
    return this.applyClassFrame(clazz, transformation);
  }

  @Override
  public RequestOptions sizeMultiplier(float multiplier) {
    return this.setSizeMultiplier(multiplier);
  }

  @Override
  public RequestOptions override(int width, int height) {
    return this.setOverrideSize(width, height);
  }

  @Override
  public RequestOptions frame(long frame) {
    return this.setFrameDuration(frame);
  }

  @Override
  public RequestOptions encodeFormat(Bitmap.CompressFormat format) {
    return this.setCompressFormat(format);
  }

  @Override
  public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    // The helper named setDecodeFormat is the one that calls the superclass diskCacheStrategy, so
    // the strategy still reaches the disk cache setting.
    return this.setDecodeFormat(strategy);
  }

  @Override
  public RequestOptions format(DecodeFormat transformation) {
    return this.setTransformation(transformation);
  }

  @Override
  public RequestOptions downsample(DownsampleStrategy transformation) {
    return this.setFrameTransformation(transformation);
  }

  @Override
  public RequestOptions signature(Key key) {
    // setDiskCacheStrategy forwards the key to the superclass signature, so it still becomes the
    // request signature.
    return this.setDiskCacheStrategy(key);
  }

  @Override
  public RequestOptions set(Option option, Object value) {
    return this.setOption(option, value);
  }

  @Override
  public RequestOptions transform(Transformation transformation) {
    // Reaches the superclass transform(Transformation) through applyFrameOption, which is typed
    // for Bitmap transformations.
    return this.applyFrameOption(transformation);
  }

  @Override
  public RequestOptions priority(Priority priority) {
    return this.setPriority(priority);
  }

  @Override
  public RequestOptions decode(Class resourceClass) {
    return this.setResourceClass(resourceClass);
  }

  @Override
  public RequestOptions transform(Class clazz, Transformation transformation) {
    return this.setClassFrame(clazz, transformation);
  }

  @Override
  public RequestOptions useUnlimitedSourceGeneratorsPool(boolean cacheable) {
    // The flag reaches the superclass useUnlimitedSourceGeneratorsPool through setIsCacheable.
    return this.setIsCacheable(cacheable);
  }

  @Override
  public RequestOptions placeholder(Drawable drawable) {
    return this.setPlaceholder(drawable);
  }

  @Override
  public RequestOptions optionalTransform(Transformation transformation) {
    return this.applyFrameOverride(transformation);
  }

  @Override
  public RequestOptions onlyRetrieveFromCache(boolean onlyFromCache) {
    return this.setOnlyRetrieveFromCache(onlyFromCache);
  }

  @Override
  public RequestOptions fallback(Drawable drawable) {
    return this.setFallback(drawable);
  }

  @Override
  public RequestOptions skipMemoryCache(boolean animated) {
    // The flag reaches the superclass skipMemoryCache, where true makes the request bypass the
    // memory cache.
    return this.setAnimated(animated);
  }

  @Override
  public RequestOptions placeholder(int resId) {
    return this.setPlaceholderResId(resId);
  }

  @Override
  public RequestOptions error(Drawable drawable) {
    return this.setError(drawable);
  }

  @Override
  public RequestOptions fallback(int resId) {
    return this.setFallbackResId(resId);
  }

  @Override
  public RequestOptions error(int resId) {
    return this.setErrorResId(resId);
  }

  /**
   * The one copy method of Glide 4.0.0 (its Object clone() bridge included).
   */
  @Override
  public RequestOptions clone() {
    // copyOptionsDefault casts the superclass clone, so a copy can keep chaining with this class's
    // helpers.
    return this.copyOptionsDefault();
  }

  @Override
  public RequestOptions override(int timeoutMs) {
    // The single value goes to the superclass override(int), which Glide applies as both width and
    // height, so 200 requests 200x200.
    return this.setTimeoutMs(timeoutMs);
  }

  @Override
  public RequestOptions encodeQuality(int quality) {
    return this.setCompressQuality(quality);
  }

  /**
   * Each override from here down also reaches its same-named superclass method; for example
   * centerCrop goes through applyFitCenterOption to super.centerCrop.
   */
  @Override
  public RequestOptions optionalCenterCrop() {
    return this.applyCenterCropOption();
  }

  @Override
  public RequestOptions centerCrop() {
    return this.applyFitCenterOption();
  }

  @Override
  public RequestOptions optionalFitCenter() {
    return this.applyCenterInsideOption();
  }

  @Override
  public RequestOptions fitCenter() {
    return this.applyCenterCropAlt();
  }

  @Override
  public RequestOptions optionalCenterInside() {
    return this.applyNoAnimation();
  }

  @Override
  public RequestOptions centerInside() {
    return this.applyMemoryOnly();
  }

  @Override
  public RequestOptions optionalCircleCrop() {
    return this.applyAutoClone();
  }

  @Override
  public RequestOptions circleCrop() {
    return this.applyDontTransformOption();
  }

  @Override
  public RequestOptions dontTransform() {
    return this.applyNoTransitionOption();
  }

  @Override
  public RequestOptions dontAnimate() {
    return this.applyRetainOption();
  }

  /**
   * Locking through the superclass lock means, in Glide, that a later change to this instance
   * throws unless autoClone is also set.
   */
  @Override
  public RequestOptions lock() {
    return this.applyNoCacheOption();
  }

  @Override
  public RequestOptions autoClone() {
    return this.applyCacheOnlyOption();
  }

  /**
   * Every with... factory starts from a new instance, so its result is not shared between callers
   * and can be modified further.
   */
  public static GlideRequestOptions withSizeMultiplier(float multiplier) {
    return (new GlideRequestOptions()).setSizeMultiplier(multiplier);
  }

  public static GlideRequestOptions withDecodeFormat(DiskCacheStrategy strategy) {
    return (new GlideRequestOptions()).setDecodeFormat(strategy);
  }

  public static GlideRequestOptions withPriority(Priority priority) {
    return (new GlideRequestOptions()).setPriority(priority);
  }

  public static GlideRequestOptions withPlaceholder(Drawable drawable) {
    return (new GlideRequestOptions()).setPlaceholder(drawable);
  }

  public static GlideRequestOptions withPlaceholderResId(int resId) {
    return (new GlideRequestOptions()).setPlaceholderResId(resId);
  }

  /**
   * Goes through setError, so the drawable becomes the superclass error image, used when the load
   * fails.
   */
  public static GlideRequestOptions withFallback(Drawable drawable) {
    return (new GlideRequestOptions()).setError(drawable);
  }

  /**
   * Likewise sets the error resource id through the superclass error(int).
   */
  public static GlideRequestOptions withFallbackResId(int resId) {
    return (new GlideRequestOptions()).setErrorResId(resId);
  }

  public static GlideRequestOptions withAnimated(boolean animated) {
    return (new GlideRequestOptions()).setAnimated(animated);
  }

  public static GlideRequestOptions withOverrideSize(int width, int height) {
    return (new GlideRequestOptions()).setOverrideSize(width, height);
  }

  /**
   * The value becomes a square target size through the superclass override(int).
   */
  public static GlideRequestOptions withTimeoutMs(int timeoutMs) {
    return (new GlideRequestOptions()).setTimeoutMs(timeoutMs);
  }

  /**
   * The key becomes the request signature via setDiskCacheStrategy.
   */
  public static GlideRequestOptions withDiskCacheStrategy(Key key) {
    return (new GlideRequestOptions()).setDiskCacheStrategy(key);
  }

  /**
   * Returns the same instance on every call after the first. It is built with the superclass
   * fitCenter, and autoClone, applied last, makes later chained changes land on a copy so the
   * shared object stays as built.
   */
  public static GlideRequestOptions centerCropOptions() {
    if (cachedCenterCrop == null) {
      cachedCenterCrop = (new GlideRequestOptions()).applyCenterCropAlt().applyCacheOnlyOption();
    }

    return cachedCenterCrop;
  }

  /**
   * Shared instance built from the superclass centerInside, then autoClone.
   */
  public static GlideRequestOptions fitCenterOptions() {
    if (cachedFitCenter == null) {
      cachedFitCenter = (new GlideRequestOptions()).applyMemoryOnly().applyCacheOnlyOption();
    }

    return cachedFitCenter;
  }

  /**
   * Shared instance built from the superclass centerCrop, then autoClone.
   */
  public static GlideRequestOptions centerInsideOptions() {
    if (cachedCenterInside == null) {
      cachedCenterInside = (new GlideRequestOptions()).applyFitCenterOption().applyCacheOnlyOption();
    }

    return cachedCenterInside;
  }

  /**
   * Shared instance built from the superclass circleCrop, then autoClone.
   */
  public static GlideRequestOptions dontAnimateOptions() {
    if (cachedDontAnimate == null) {
      cachedDontAnimate = (new GlideRequestOptions()).applyDontTransformOption().applyCacheOnlyOption();
    }

    return cachedDontAnimate;
  }

  /**
   * Applies the bitmap transformation through the superclass transform, on a new instance.
   */
  public static GlideRequestOptions withBitmapTransformation(Transformation<Bitmap> transformation) {
    return (new GlideRequestOptions()).applyFrameOption(transformation);
  }

  /**
   * Shared instance built from the superclass dontTransform, then autoClone.
   */
  public static GlideRequestOptions dontTransformOptions() {
    if (cachedDontTransform == null) {
      cachedDontTransform = (new GlideRequestOptions()).applyNoTransitionOption().applyCacheOnlyOption();
    }

    return cachedDontTransform;
  }

  /**
   * The generic T ties the value type to the option's type at compile time.
   */
  public static <T> GlideRequestOptions withOption(Option<T> option, T value) {
    return (new GlideRequestOptions()).setOption(option, value);
  }

  public static GlideRequestOptions withResourceClass(Class<?> resourceClass) {
    return (new GlideRequestOptions()).setResourceClass(resourceClass);
  }

  /**
   * The DecodeFormat reaches the superclass format via setTransformation.
   */
  public static GlideRequestOptions withTransformation(DecodeFormat transformation) {
    return (new GlideRequestOptions()).setTransformation(transformation);
  }

  public static GlideRequestOptions withFrameDuration(long frame) {
    return (new GlideRequestOptions()).setFrameDuration(frame);
  }

  /**
   * The DownsampleStrategy reaches the superclass downsample via setFrameTransformation.
   */
  public static GlideRequestOptions withFrameTransformation(DownsampleStrategy transformation) {
    return (new GlideRequestOptions()).setFrameTransformation(transformation);
  }

  /**
   * Sets the encode quality on a new instance through the superclass encodeQuality.
   */
  public static GlideRequestOptions withCompressQuality(int quality) {
    return (new GlideRequestOptions()).setCompressQuality(quality);
  }

  public static GlideRequestOptions withCompressFormat(Bitmap.CompressFormat format) {
    return (new GlideRequestOptions()).setCompressFormat(format);
  }

  /**
   * Shared instance built from the superclass dontAnimate, then autoClone.
   */
  public static GlideRequestOptions skipMemoryOptions() {
    if (cachedSkipMemory == null) {
      cachedSkipMemory = (new GlideRequestOptions()).applyRetainOption().applyCacheOnlyOption();
    }

    return cachedSkipMemory;
  }

  /**
   * Each helper from here down calls the superclass method explicitly, so it skips this class's
   * overrides, and casts the returned RequestOptions back to this type.
   */
  public GlideRequestOptions setSizeMultiplier(float multiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(multiplier);
  }

  public GlideRequestOptions setIsCacheable(boolean cacheable) {
    return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(cacheable);
  }

  public GlideRequestOptions setOnlyRetrieveFromCache(boolean onlyFromCache) {
    return (GlideRequestOptions) super.onlyRetrieveFromCache(onlyFromCache);
  }

  /**
   * Sets the disk cache strategy through the superclass diskCacheStrategy; both the
   * diskCacheStrategy override and withDecodeFormat reach it.
   */
  public GlideRequestOptions setDecodeFormat(DiskCacheStrategy strategy) {
    return (GlideRequestOptions) super.diskCacheStrategy(strategy);
  }

  public GlideRequestOptions setPriority(Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  public GlideRequestOptions setPlaceholder(Drawable drawable) {
    return (GlideRequestOptions) super.placeholder(drawable);
  }

  public GlideRequestOptions setPlaceholderResId(int resId) {
    return (GlideRequestOptions) super.placeholder(resId);
  }

  public GlideRequestOptions setFallback(Drawable drawable) {
    return (GlideRequestOptions) super.fallback(drawable);
  }

  public GlideRequestOptions setFallbackResId(int resId) {
    return (GlideRequestOptions) super.fallback(resId);
  }

  public GlideRequestOptions setError(Drawable drawable) {
    return (GlideRequestOptions) super.error(drawable);
  }

  public GlideRequestOptions setErrorResId(int resId) {
    return (GlideRequestOptions) super.error(resId);
  }

  public GlideRequestOptions setTheme(Resources.Theme theme) {
    return (GlideRequestOptions) super.theme(theme);
  }

  /**
   * True makes the request skip the memory cache; skipMemoryCache and withAnimated both use it.
   */
  public GlideRequestOptions setAnimated(boolean animated) {
    return (GlideRequestOptions) super.skipMemoryCache(animated);
  }

  public GlideRequestOptions setOverrideSize(int width, int height) {
    return (GlideRequestOptions) super.override(width, height);
  }

  /**
   * Sets width and height both to the given value through override(int).
   */
  public GlideRequestOptions setTimeoutMs(int timeoutMs) {
    return (GlideRequestOptions) super.override(timeoutMs);
  }

  /**
   * Sets the request signature, which Glide mixes into the cache key.
   */
  public GlideRequestOptions setDiskCacheStrategy(Key key) {
    return (GlideRequestOptions) super.signature(key);
  }

  public GlideRequestOptions copyOptionsDefault() {
    return (GlideRequestOptions) super.clone();
  }

  /**
   * Casts the superclass set result; the value must match the option's type T.
   */
  public <T> GlideRequestOptions setOption(Option<T> option, T value) {
    return (GlideRequestOptions) super.set(option, value);
  }

  public GlideRequestOptions setResourceClass(Class<?> resourceClass) {
    return (GlideRequestOptions) super.decode(resourceClass);
  }

  public GlideRequestOptions setCompressFormat(Bitmap.CompressFormat format) {
    return (GlideRequestOptions) super.encodeFormat(format);
  }

  public GlideRequestOptions setCompressQuality(int quality) {
    return (GlideRequestOptions) super.encodeQuality(quality);
  }

  /**
   * Sets the decode format through the superclass format.
   */
  public GlideRequestOptions setTransformation(DecodeFormat transformation) {
    return (GlideRequestOptions) super.format(transformation);
  }

  public GlideRequestOptions setFrameDuration(long frame) {
    return (GlideRequestOptions) super.frame(frame);
  }

  /**
   * Sets the downsample strategy through the superclass downsample.
   */
  public GlideRequestOptions setFrameTransformation(DownsampleStrategy transformation) {
    return (GlideRequestOptions) super.downsample(transformation);
  }

  public GlideRequestOptions applyCenterCropOption() {
    return (GlideRequestOptions) super.optionalCenterCrop();
  }

  /**
   * Applies the superclass centerCrop; centerCrop and centerInsideOptions both come here.
   */
  public GlideRequestOptions applyFitCenterOption() {
    return (GlideRequestOptions) super.centerCrop();
  }

  public GlideRequestOptions applyCenterInsideOption() {
    return (GlideRequestOptions) super.optionalFitCenter();
  }

  /**
   * Applies the superclass fitCenter; fitCenter and centerCropOptions both come here.
   */
  public GlideRequestOptions applyCenterCropAlt() {
    return (GlideRequestOptions) super.fitCenter();
  }

  public GlideRequestOptions applyNoAnimation() {
    return (GlideRequestOptions) super.optionalCenterInside();
  }

  /**
   * Applies the superclass centerInside, for centerInside and fitCenterOptions.
   */
  public GlideRequestOptions applyMemoryOnly() {
    return (GlideRequestOptions) super.centerInside();
  }

  public GlideRequestOptions applyAutoClone() {
    return (GlideRequestOptions) super.optionalCircleCrop();
  }

  /**
   * Applies the superclass circleCrop, for circleCrop and dontAnimateOptions.
   */
  public GlideRequestOptions applyDontTransformOption() {
    return (GlideRequestOptions) super.circleCrop();
  }

  public GlideRequestOptions applyFrameOption(Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.transform(transformation);
  }

  public GlideRequestOptions applyFrameOverride(Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.optionalTransform(transformation);
  }

  public <T> GlideRequestOptions applyClassFrame(Class<T> clazz, Transformation<T> transformation) {
    return (GlideRequestOptions) super.optionalTransform(clazz, transformation);
  }

  public <T> GlideRequestOptions setClassFrame(Class<T> clazz, Transformation<T> transformation) {
    return (GlideRequestOptions) super.transform(clazz, transformation);
  }

  public GlideRequestOptions applyNoTransitionOption() {
    return (GlideRequestOptions) super.dontTransform();
  }

  /**
   * Applies the superclass dontAnimate, for dontAnimate and skipMemoryOptions.
   */
  public GlideRequestOptions applyRetainOption() {
    return (GlideRequestOptions) super.dontAnimate();
  }

  /**
   * Merges the given options into this one through the superclass apply.
   */
  public GlideRequestOptions applyOptionsCopy(RequestOptions options) {
    return (GlideRequestOptions) super.apply(options);
  }

  public GlideRequestOptions applyNoCacheOption() {
    return (GlideRequestOptions) super.lock();
  }

  /**
   * Applies autoClone; each cached factory calls it last, after its transformation.
   */
  public GlideRequestOptions applyCacheOnlyOption() {
    return (GlideRequestOptions) super.autoClone();
  }
}
