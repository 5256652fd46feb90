/*
 * An RxJava observer for report results. A result with a success code hands its message to the
 * subclass's onSuccess. A refused result and any failure are only logged, and only when the
 * constructor flag asks for logs.
 */
package com.ixriza.sdk.report.base.http;

import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.report.base.KafkaReportHttpResultModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Observes a report to the data platform; a refused or failed report is logged, and only logged if asked. */
public abstract class KafkaReportHttpResultObserver implements Observer<KafkaReportHttpResultModel> {

    private final boolean showErrorLog;

    public KafkaReportHttpResultObserver(boolean showErrorLog) {
        this.showErrorLog = showErrorLog;
    }

    protected abstract void onSuccess(String response) throws Exception;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(KafkaReportHttpResultModel result) {
        // An exception thrown by the subclass's onSuccess is caught and passed to onError. This
        // puts a subclass failure in the same log as a transport failure.
        try {
            if (result.isSuccess()) {
                onSuccess(result.getMsg());
            } else if (showErrorLog) {
                LogUtil.e("report refused: " + result.getMsg());
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (showErrorLog) {
            LogUtil.e("report failed: " + e);
        }
    }

    @Override
    public void onComplete() {
    }
}
