package com.norlavio.menya.bv.model.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellerel.base.common.message.ServerMsg;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Turns the server's text reply, a ServerMsg envelope, into its result as a T: the request runs
 * on an io thread and the result arrives on the main thread; an unsuccessful envelope fails with
 * its message.
 */
public class ResultTransformer<T> {

    /**
     * type is needed because T is erased at run time. It builds the ServerMsg<T> type that Gson
     * parses into.
     */
    public ObservableTransformer<String, T> transform(final Class<T> type) {
        // subscribeOn runs the upstream request and this parsing on io; only delivery moves to the
        // main thread.
        return upstream -> upstream
                .map(text -> {
                    ServerMsg<T> msg = new Gson().fromJson(text, TypeToken.getParameterized(ServerMsg.class, type).getType());
                    if (!msg.isSuccess()) {
                        // Thrown inside map, so it reaches the subscriber's onError carrying the
                        // server's message.
                        throw new Exception(msg.getMessage());
                    }
                    // The result must not be null, because RxJava 2 turns a null returned from map
                    // into an error.
                    return msg.getResult();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
