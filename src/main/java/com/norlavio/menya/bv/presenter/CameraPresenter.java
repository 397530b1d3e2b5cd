package com.norlavio.menya.bv.presenter;

import com.pellerel.base.b.b.c_2;

/**
 * The eventName argument is accepted but not used.
 */
public class CameraPresenter extends BVPresenter {
    public CameraPresenter(c_2 mRootView, String eventName) {
        super(mRootView);
    }

}
