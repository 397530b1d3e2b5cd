package com.pellerel.base.mvp.presenter;

import java.util.HashMap;

/**
 * What a model reports its server replies to (the presenter).
 */
public interface IServerCallback {
    /**
     * code tells which request replied, so one callback can serve several requests.
     */
    void onServerSuccess(int code, HashMap<String, Object> params, Object result);

    void onServerFailed(int code, String message);
}
