/*
 * Camera-screen presenter that inherits all of BVPresenter's behaviour and adds none.
 */
package com.norlavio.menya.bv.presenter;

import com.pellerel.base.mvp.presenter.IBaseView;

public class CameraPresenter extends BVPresenter {
    public CameraPresenter(IBaseView mRootView, String eventName) {
        super(mRootView);
    }

}
