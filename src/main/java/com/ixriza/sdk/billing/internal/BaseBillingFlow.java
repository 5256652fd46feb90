package com.ixriza.sdk.billing.internal;

import com.ixriza.sdk.billing.internal.repository.BillingRepository;
import com.ixriza.sdk.billing.model.PayInfo;

abstract class BaseBillingFlow<T> {

    final PurchaseResultCallback purchaseCallback;

    BaseBillingFlow(PurchaseResultCallback purchaseCallback) {
        this.purchaseCallback = purchaseCallback;
    }

    /** Launches the purchase of payInfo; with none left to launch, the purchase just made is complete. */
    abstract void purchase(PayInfo payInfo);

    abstract BaseConsumeFlow<T> createConsumeFlow();

    /** Runs the next waiting restore, if any. */
    abstract void processNext();

    abstract String getPaySdkVersion();

    void saveCache(String key, String json) {
        BillingRepository.getInstance().save(key, json);
    }

    void deleteCache(String key) {
        BillingRepository.getInstance().delete(key);
    }

    interface PurchaseResultCallback {
        void onComplete(int code);
    }
}
