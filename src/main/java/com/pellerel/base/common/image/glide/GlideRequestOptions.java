package com.pellerel.base.common.image.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.d.b.h;
import com.a.a.d.j;
import com.a.a.d.n;
import com.a.a.h.f;
import com.a.a.j_2;

/**
 * Typed wrapper over Glide's request options: each override of an inherited one-letter method
 * forwards to a named method that calls super and casts the result back, so chained calls keep
 * this subclass type.
 */
public final class GlideRequestOptions extends f {

  /**
   * Shared presets built lazily on first request and reused; these fields have no locking, so two
   * threads may each build one.
   */
  private static GlideRequestOptions cachedCenterCrop;
  private static GlideRequestOptions cachedFitCenter;
  private static GlideRequestOptions cachedCenterInside;
  private static GlideRequestOptions cachedDontAnimate;
  private static GlideRequestOptions cachedSkipMemory;
  private static GlideRequestOptions cachedDontTransform;

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Returns a copy of the options, not a field-by-field clone from Object.
    return this.copyOptionsDefault();
  }

  @Override
  public f a(Context context) {
    // The override forwards to the named method, which calls super.a; calling this.a inside it
    // would recurse without end.
    return this.setContext(context);
  }

  @Override
  public f a(Context context, n transformation) {
    return this.applyContextFrame(context, transformation);
  }

  @Override
  public f a(Resources.Theme theme) {
    return this.setTheme(theme);
  }

  @Override
  public f a(f options) {
    return this.applyOptionsCopy(options);
  }

  @Override
  public f a(Class clazz, n transformation) {
    return this.applyClassFrame(clazz, transformation);
  }

  @Override
  public f b(float multiplier) {
    return this.setSizeMultiplier(multiplier);
  }

  @Override
  public f b(int width, int height) {
    return this.setOverrideSize(width, height);
  }

  @Override
  public f b(long frame) {
    return this.setFrameDuration(frame);
  }

  @Override
  public f b(Context context) {
    return this.applyContextOption(context);
  }

  @Override
  public f b(Bitmap.CompressFormat format) {
    return this.setCompressFormat(format);
  }

  @Override
  public f b(h strategy) {
    return this.setDecodeFormat(strategy);
  }

  @Override
  public f b(com.a.a.d.b_2 transformation) {
    return this.setTransformation(transformation);
  }

  @Override
  public f b(com.a.a.d.d.a.n transformation) {
    return this.setFrameTransformation(transformation);
  }

  @Override
  public f b(com.a.a.d.h key) {
    return this.setDiskCacheStrategy(key);
  }

  @Override
  public f b(j option, Object value) {
    return this.setOption(option, value);
  }

  @Override
  public f b(n transformation) {
    return this.applyFrameOption(transformation);
  }

  @Override
  public f b(com.a.a.j_2 priority) {
    return this.setPriority(priority);
  }

  @Override
  public f b(Class resourceClass) {
    return this.setResourceClass(resourceClass);
  }

  @Override
  public f b(Class clazz, n transformation) {
    return this.setClassFrame(clazz, transformation);
  }

  @Override
  public f b(boolean cacheable) {
    return this.setIsCacheable(cacheable);
  }

  @Override
  public f c(Context context) {
    return this.applyContextOverride(context);
  }

  @Override
  public f c(Drawable drawable) {
    return this.setPlaceholder(drawable);
  }

  @Override
  public f c(n transformation) {
    return this.applyFrameOverride(transformation);
  }

  @Override
  public f c(boolean onlyFromCache) {
    return this.setOnlyRetrieveFromCache(onlyFromCache);
  }

  @Override
  public f d(Drawable drawable) {
    return this.setFallback(drawable);
  }

  @Override
  public f d(boolean animated) {
    return this.setAnimated(animated);
  }

  @Override
  public f e(int resId) {
    return this.setPlaceholderResId(resId);
  }

  @Override
  public f e(Drawable drawable) {
    return this.setError(drawable);
  }

  @Override
  public f f(int resId) {
    return this.setFallbackResId(resId);
  }

  @Override
  public f g(int resId) {
    return this.setErrorResId(resId);
  }

  /**
   * h() and clone() both produce a copy through the same path.
   */
  @Override
  public f h() {
    return this.copyOptionsDefault();
  }

  @Override
  public f h(int timeoutMs) {
    return this.setTimeoutMs(timeoutMs);
  }

  @Override
  public f i(int quality) {
    return this.setCompressQuality(quality);
  }

  @Override
  public f l() {
    return this.applyCenterCropOption();
  }

  @Override
  public f m() {
    return this.applyFitCenterOption();
  }

  @Override
  public f n() {
    return this.applyCenterInsideOption();
  }

  @Override
  public f o() {
    return this.applyCenterCropAlt();
  }

  @Override
  public f p() {
    return this.applyNoAnimation();
  }

  @Override
  public f q() {
    return this.applyMemoryOnly();
  }

  @Override
  public f r() {
    return this.applyAutoClone();
  }

  @Override
  public f s() {
    return this.applyDontTransformOption();
  }

  @Override
  public f t() {
    return this.applyNoTransitionOption();
  }

  @Override
  public f u() {
    return this.applyRetainOption();
  }

  @Override
  public f v() {
    return this.applyNoCacheOption();
  }

  @Override
  public f w() {
    return this.applyCacheOnlyOption();
  }

  /**
   * Each with* factory starts from a fresh instance, so its result is not shared.
   */
  public static GlideRequestOptions withSizeMultiplier(float multiplier) {
    return (new GlideRequestOptions()).setSizeMultiplier(multiplier);
  }

  public static GlideRequestOptions withDecodeFormat(h strategy) {
    return (new GlideRequestOptions()).setDecodeFormat(strategy);
  }

  public static GlideRequestOptions withPriority(com.a.a.j_2 priority) {
    return (new GlideRequestOptions()).setPriority(priority);
  }

  public static GlideRequestOptions withPlaceholder(Drawable drawable) {
    return (new GlideRequestOptions()).setPlaceholder(drawable);
  }

  public static GlideRequestOptions withPlaceholderResId(int resId) {
    return (new GlideRequestOptions()).setPlaceholderResId(resId);
  }

  /**
   * Sets the error drawable, not the fallback drawable, despite the name.
   */
  public static GlideRequestOptions withFallback(Drawable drawable) {
    return (new GlideRequestOptions()).setError(drawable);
  }

  /**
   * Sets the error resource, not the fallback resource.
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

  public static GlideRequestOptions withTimeoutMs(int timeoutMs) {
    return (new GlideRequestOptions()).setTimeoutMs(timeoutMs);
  }

  public static GlideRequestOptions withDiskCacheStrategy(com.a.a.d.h key) {
    return (new GlideRequestOptions()).setDiskCacheStrategy(key);
  }

  /**
   * Built once with applyCacheOnlyOption last, the step that makes the instance the shared preset;
   * a caller changing the returned object changes it for all later callers.
   */
  public static GlideRequestOptions centerCropOptions() {
    if (cachedCenterCrop == null) {
      cachedCenterCrop = (new GlideRequestOptions()).applyCenterCropAlt().applyCacheOnlyOption();
    }

    return cachedCenterCrop;
  }

  /**
   * Name and steps differ: this preset uses applyMemoryOnly, not applyFitCenterOption.
   */
  public static GlideRequestOptions fitCenterOptions() {
    if (cachedFitCenter == null) {
      cachedFitCenter = (new GlideRequestOptions()).applyMemoryOnly().applyCacheOnlyOption();
    }

    return cachedFitCenter;
  }

  /**
   * This preset uses applyFitCenterOption, not applyCenterInsideOption.
   */
  public static GlideRequestOptions centerInsideOptions() {
    if (cachedCenterInside == null) {
      cachedCenterInside = (new GlideRequestOptions()).applyFitCenterOption().applyCacheOnlyOption();
    }

    return cachedCenterInside;
  }

  /**
   * This preset uses applyDontTransformOption, not applyNoAnimation.
   */
  public static GlideRequestOptions dontAnimateOptions() {
    if (cachedDontAnimate == null) {
      cachedDontAnimate = (new GlideRequestOptions()).applyDontTransformOption().applyCacheOnlyOption();
    }

    return cachedDontAnimate;
  }

  public static GlideRequestOptions withBitmapTransformation(n<Bitmap> transformation) {
    return (new GlideRequestOptions()).applyFrameOption(transformation);
  }

  /**
   * This preset uses applyNoTransitionOption.
   */
  public static GlideRequestOptions dontTransformOptions() {
    if (cachedDontTransform == null) {
      cachedDontTransform = (new GlideRequestOptions()).applyNoTransitionOption().applyCacheOnlyOption();
    }

    return cachedDontTransform;
  }

  public static <T> GlideRequestOptions withOption(j<T> option, T value) {
    return (new GlideRequestOptions()).setOption(option, value);
  }

  public static GlideRequestOptions withResourceClass(Class<?> resourceClass) {
    return (new GlideRequestOptions()).setResourceClass(resourceClass);
  }

  public static GlideRequestOptions withTransformation(com.a.a.d.b_2 transformation) {
    return (new GlideRequestOptions()).setTransformation(transformation);
  }

  public static GlideRequestOptions withFrameDuration(long frame) {
    return (new GlideRequestOptions()).setFrameDuration(frame);
  }

  public static GlideRequestOptions withFrameTransformation(com.a.a.d.d.a.n transformation) {
    return (new GlideRequestOptions()).setFrameTransformation(transformation);
  }

  public static GlideRequestOptions withCompressQuality(int quality) {
    return (new GlideRequestOptions()).setCompressQuality(quality);
  }

  public static GlideRequestOptions withCompressFormat(Bitmap.CompressFormat format) {
    return (new GlideRequestOptions()).setCompressFormat(format);
  }

  /**
   * This preset uses applyRetainOption.
   */
  public static GlideRequestOptions skipMemoryOptions() {
    if (cachedSkipMemory == null) {
      cachedSkipMemory = (new GlideRequestOptions()).applyRetainOption().applyCacheOnlyOption();
    }

    return cachedSkipMemory;
  }

  /**
   * Each setter returns the object from super cast back; that works only while super returns this
   * instance or one of the same class.
   */
  public GlideRequestOptions setSizeMultiplier(float multiplier) {
    return (GlideRequestOptions) super.b(multiplier);
  }

  public GlideRequestOptions setIsCacheable(boolean cacheable) {
    return (GlideRequestOptions) super.b(cacheable);
  }

  public GlideRequestOptions setOnlyRetrieveFromCache(boolean onlyFromCache) {
    return (GlideRequestOptions) super.c(onlyFromCache);
  }

  public GlideRequestOptions setDecodeFormat(h strategy) {
    return (GlideRequestOptions) super.b(strategy);
  }

  public GlideRequestOptions setPriority(com.a.a.j_2 priority) {
    return (GlideRequestOptions) super.b(priority);
  }

  public GlideRequestOptions setPlaceholder(Drawable drawable) {
    return (GlideRequestOptions) super.c(drawable);
  }

  public GlideRequestOptions setPlaceholderResId(int resId) {
    return (GlideRequestOptions) super.e(resId);
  }

  public GlideRequestOptions setFallback(Drawable drawable) {
    return (GlideRequestOptions) super.d(drawable);
  }

  public GlideRequestOptions setFallbackResId(int resId) {
    return (GlideRequestOptions) super.f(resId);
  }

  public GlideRequestOptions setError(Drawable drawable) {
    return (GlideRequestOptions) super.e(drawable);
  }

  public GlideRequestOptions setErrorResId(int resId) {
    return (GlideRequestOptions) super.g(resId);
  }

  public GlideRequestOptions setTheme(Resources.Theme theme) {
    return (GlideRequestOptions) super.a(theme);
  }

  public GlideRequestOptions setAnimated(boolean animated) {
    return (GlideRequestOptions) super.d(animated);
  }

  public GlideRequestOptions setOverrideSize(int width, int height) {
    return (GlideRequestOptions) super.b(width, height);
  }

  public GlideRequestOptions setTimeoutMs(int timeoutMs) {
    return (GlideRequestOptions) super.h(timeoutMs);
  }

  public GlideRequestOptions setDiskCacheStrategy(com.a.a.d.h key) {
    return (GlideRequestOptions) super.b(key);
  }

  /**
   * Copy used by clone() and h(); change it and both follow.
   */
  public GlideRequestOptions copyOptionsDefault() {
    return (GlideRequestOptions) super.h();
  }

  public <T> GlideRequestOptions setOption(j<T> option, T value) {
    return (GlideRequestOptions) super.b(option, value);
  }

  public GlideRequestOptions setResourceClass(Class<?> resourceClass) {
    return (GlideRequestOptions) super.b(resourceClass);
  }

  public GlideRequestOptions setCompressFormat(Bitmap.CompressFormat format) {
    return (GlideRequestOptions) super.b(format);
  }

  public GlideRequestOptions setCompressQuality(int quality) {
    return (GlideRequestOptions) super.i(quality);
  }

  public GlideRequestOptions setTransformation(com.a.a.d.b_2 transformation) {
    return (GlideRequestOptions) super.b(transformation);
  }

  public GlideRequestOptions setFrameDuration(long frame) {
    return (GlideRequestOptions) super.b(frame);
  }

  public GlideRequestOptions setFrameTransformation(com.a.a.d.d.a.n transformation) {
    return (GlideRequestOptions) super.b(transformation);
  }

  public GlideRequestOptions applyCenterCropOption() {
    return (GlideRequestOptions) super.l();
  }

  public GlideRequestOptions setContext(Context context) {
    return (GlideRequestOptions) super.a(context);
  }

  public GlideRequestOptions applyFitCenterOption() {
    return (GlideRequestOptions) super.m();
  }

  public GlideRequestOptions applyCenterInsideOption() {
    return (GlideRequestOptions) super.n();
  }

  public GlideRequestOptions applyCenterCropAlt() {
    return (GlideRequestOptions) super.o();
  }

  public GlideRequestOptions applyContextOption(Context context) {
    return (GlideRequestOptions) super.b(context);
  }

  public GlideRequestOptions applyNoAnimation() {
    return (GlideRequestOptions) super.p();
  }

  public GlideRequestOptions applyMemoryOnly() {
    return (GlideRequestOptions) super.q();
  }

  public GlideRequestOptions applyAutoClone() {
    return (GlideRequestOptions) super.r();
  }

  public GlideRequestOptions applyContextOverride(Context context) {
    return (GlideRequestOptions) super.c(context);
  }

  public GlideRequestOptions applyDontTransformOption() {
    return (GlideRequestOptions) super.s();
  }

  public GlideRequestOptions applyFrameOption(n<Bitmap> transformation) {
    return (GlideRequestOptions) super.b(transformation);
  }

  public GlideRequestOptions applyContextFrame(Context context, n<Bitmap> transformation) {
    return (GlideRequestOptions) super.a(context, transformation);
  }

  public GlideRequestOptions applyFrameOverride(n<Bitmap> transformation) {
    return (GlideRequestOptions) super.c(transformation);
  }

  public <T> GlideRequestOptions applyClassFrame(Class<T> clazz, n<T> transformation) {
    return (GlideRequestOptions) super.a(clazz, transformation);
  }

  public <T> GlideRequestOptions setClassFrame(Class<T> clazz, n<T> transformation) {
    return (GlideRequestOptions) super.b(clazz, transformation);
  }

  public GlideRequestOptions applyNoTransitionOption() {
    return (GlideRequestOptions) super.t();
  }

  public GlideRequestOptions applyRetainOption() {
    return (GlideRequestOptions) super.u();
  }

  public GlideRequestOptions applyOptionsCopy(f options) {
    return (GlideRequestOptions) super.a(options);
  }

  public GlideRequestOptions applyNoCacheOption() {
    return (GlideRequestOptions) super.v();
  }

  /**
   * Last step of every cached preset above.
   */
  public GlideRequestOptions applyCacheOnlyOption() {
    return (GlideRequestOptions) super.w();
  }
}
