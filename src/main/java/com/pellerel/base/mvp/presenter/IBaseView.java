package com.pellerel.base.mvp.presenter;

/**
 * The view a presenter reports to; screens and fragments implement the contracts that extend it.
 */
public interface IBaseView {
    /**
     * By default, presenters pass server failure messages here.
     */
    void toastMsg(String msg);
}
