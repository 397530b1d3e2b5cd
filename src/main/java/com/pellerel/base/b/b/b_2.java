package com.pellerel.base.b.b;

import java.util.HashMap;

/**
 * What a model reports its server replies to (the presenter).
 */
public interface b_2 {
    void onServerSuccess(int code, HashMap<String, Object> params, Object result);

    void onServerFailed(int code, String message);
}
