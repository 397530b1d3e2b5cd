package com.pellerel.base.mvp.presenter;

import com.pellerel.base.api.download.DownloadCallBack;
import com.pellerel.base.mvp.model.BaseModel;
import com.pellerel.base.rx.RxBus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Base presenter: holds the view and the model from {@link #getBaseModel()}, receives the
 * model's replies, follows the screen's resume and destroy, and offers the RxBus and downloads.
 */
public class BasePresenter implements IServerCallback {

    protected IBaseView mRootView;
    protected BaseModel mBaseModel;
    private final List<Disposable> mRxBusDisposables = new ArrayList<>();

    public BasePresenter(IBaseView view) {
        mRootView = view;
        // getBaseModel runs from this constructor, before a subclass's own fields are initialised.
        // Without a model, mBaseModel stays null.
        mBaseModel = getBaseModel();
    }

    /**
     * The model this presenter works with; none by default.
     */
    public BaseModel getBaseModel() {
        return null;
    }

    @Override
    public void onServerSuccess(int code, HashMap<String, Object> params, Object result) {
    }

    @Override
    public void onServerFailed(int code, String message) {
        // mRootView must be set, because every failure message goes to the view as a toast.
        mRootView.toastMsg(message);
    }

    public void onActivityResume() {
    }

    /**
     * Cancels the model's running requests and drops this presenter's RxBus registrations.
     */
    public void onActivityDestroy() {
        if (mBaseModel != null) {
            mBaseModel.dispose();
        }
        for (Disposable disposable : mRxBusDisposables) {
            RxBus.removeDisposable(disposable);
        }
        mRxBusDisposables.clear();
    }

    public <T> void regRxBus(String event, Class<T> type, Consumer<T> consumer) {
        // The registration is kept so that onActivityDestroy can remove it.
        mRxBusDisposables.add(RxBus.getInstance().register(event, type, consumer));
    }

    public void postRxBus(String event, Object value) {
        RxBus.getInstance().post(event, value);
    }

    /**
     * Streams the file at url to the callback's folder on an io thread: onStart here, then
     * onProgress, onSuccess and onCompleted (or onError) from that thread.
     */
    public void download(String url, DownloadCallBack<ResponseBody> callback) {
        // onStart runs on the calling thread before the request is made.
        callback.onStart();
        // There is no observeOn, so the reply and every later callback arrive on the io thread.
        Observable.fromCallable(() -> new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> save(response, callback), callback::onError);
    }

    private void save(Response response, DownloadCallBack<ResponseBody> callback) {
        // The body is closed once saving and onSuccess are done, so onSuccess must not keep it to
        // read later.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                // A non-2xx reply becomes an onError with the status code and url, and nothing is
                // saved.
                throw new IOException("HTTP " + response.code() + " for " + response.request().url());
            }
            callback.saveFile(body);
            callback.onSuccess(body);
        } catch (IOException e) {
            callback.onError(e);
            return;
        }
        // This is reached only when saving worked; after onError there is no onCompleted.
        callback.onCompleted();
    }
}
