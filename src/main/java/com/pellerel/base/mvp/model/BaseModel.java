/*
 * Base of the models. Each request's Disposable is filed under its request code so that dispose
 * can cancel them all. Server replies pass straight through to the callback given at construction.
 */
package com.pellerel.base.mvp.model;

import com.pellerel.base.api.BaseApiUtil;
import com.pellerel.base.mvp.presenter.IServerCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Base model: makes its API helper at construction, keeps the running requests by request code
 * and hands every reply on to its callback.
 */
public abstract class BaseModel implements IServerCallback {

    private final IServerCallback mCallback;
    private final HashMap<Integer, CompositeDisposable> mDisposables = new HashMap<>();

    public BaseModel(IServerCallback callback) {
        mCallback = callback;
        // The abstract getter runs here, before the subclass's own field initializers, so it must
        // not rely on them.
        getBaseApiUtil();
    }

    public abstract BaseApiUtil getBaseApiUtil();

    public void addDisposable(int code, Disposable disposable) {
        CompositeDisposable disposables = mDisposables.get(code);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            mDisposables.put(code, disposables);
        }
        disposables.add(disposable);
    }

    /**
     * Cancels every request still running.
     */
    public void dispose() {
        for (CompositeDisposable disposables : mDisposables.values()) {
            disposables.dispose();
        }
        // Clearing the map means a later addDisposable makes a fresh CompositeDisposable.
        // Otherwise it would add to a disposed one, which disposes the new request at once.
        mDisposables.clear();
    }

    @Override
    public void onServerSuccess(int code, HashMap<String, Object> params, Object result) {
        mCallback.onServerSuccess(code, params, result);
    }

    @Override
    public void onServerFailed(int code, String message) {
        mCallback.onServerFailed(code, message);
    }
}
