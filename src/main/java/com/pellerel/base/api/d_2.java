package com.pellerel.base.api;

import com.pellerel.base.b.b.b_2;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

/**
 * Observer of one request: its reply, or the failure's message, goes to the callback under the
 * request code {@link #a}.
 */
public class d_2<T> extends DisposableObserver<T> {

    public int a;
    private final b_2 mCallback;

    public d_2(b_2 callback) {
        mCallback = callback;
    }

    @Override
    public void onNext(T result) {
        mCallback.onServerSuccess(a, new HashMap<String, Object>(), result);
    }

    @Override
    public void onError(Throwable e) {
        mCallback.onServerFailed(a, e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
