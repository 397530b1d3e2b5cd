package com.pellerel.base.api;

import com.pellerel.base.mvp.presenter.IServerCallback;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

/**
 * Observer of one request: its reply, or the failure's message, goes to the callback under the
 * request code {@link #requestCode}.
 */
public class BaseObserver<T> extends DisposableObserver<T> {

    /**
     * Public and mutable: set it before subscribing. Both callbacks report the value it holds when
     * they run.
     */
    public int requestCode;
    private final IServerCallback mCallback;

    public BaseObserver(IServerCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onNext(T result) {
        // Each reply gets a new, empty map as its extra data.
        mCallback.onServerSuccess(requestCode, new HashMap<String, Object>(), result);
    }

    @Override
    public void onError(Throwable e) {
        // The message may be null, e.g. for an exception created without one.
        mCallback.onServerFailed(requestCode, e.getMessage());
    }

    /**
     * Completion is not reported; the callback hears only replies and failures.
     */
    @Override
    public void onComplete() {
    }
}
