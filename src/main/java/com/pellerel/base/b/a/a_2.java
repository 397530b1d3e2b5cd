package com.pellerel.base.b.a;

import com.pellerel.base.b.b.b_2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Base model: makes its API helper at construction, keeps the running requests by request code
 * and hands every reply on to its callback.
 */
public abstract class a_2 implements b_2 {

    private final b_2 mCallback;
    private final HashMap<Integer, CompositeDisposable> mDisposables = new HashMap<>();

    public a_2(b_2 callback) {
        mCallback = callback;
        getBaseApiUtil();
    }

    public abstract com.pellerel.base.api.a_2 getBaseApiUtil();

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
