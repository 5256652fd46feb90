package com.ixriza.sdk.core.http.observer;

import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.core.util.GsonUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes an SDK server call: the data of a successful answer goes to onSuccess as JSON, anything else to onFailed.
 * T names the data the caller reads from that JSON.
 */
public abstract class SdkHttpResultObserver<T> implements Observer<SdkHttpResult> {

    private final boolean showErrorLog;

    public SdkHttpResultObserver(boolean showErrorLog) {
        this.showErrorLog = showErrorLog;
    }

    protected abstract void onSuccess(String response) throws Exception;

    protected void onFailed(Throwable e) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(SdkHttpResult result) {
        try {
            if (result.isSuccess()) {
                onSuccess(GsonUtil.toJsonStr(result.getRspData()));
            } else {
                onError(new IllegalStateException(result.getRtnCode() + " " + result.getRtnMsg()));
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (showErrorLog) {
            LogUtil.e("request failed: " + e);
        }
        onFailed(e);
    }

    @Override
    public void onComplete() {
    }
}
