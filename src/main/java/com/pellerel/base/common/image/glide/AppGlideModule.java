package com.pellerel.base.common.image.glide;

/**
 * Glide全局配置
 */
public class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
