package com.pellerel.base.common.image.glide;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The request manager Glide hands out for this app (see GeneratedAppGlideModuleImpl), so that
 * GlideUtil.with(...) can return it typed.
 */
public class GlideRequestManager extends RequestManager {

    /**
     * Passes every argument straight to RequestManager; this class adds no behaviour of its own to
     * it.
     */
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
        super(glide, lifecycle, treeNode);
    }
}
