/*
 * Singleton behind IxriZaPayment: init saves the game's callback, builds the store flow and
 * connects it, and later calls are routed to that flow. It also relays business info: internal
 * code registers a one-shot callback, asks the game through requestBizInfo, and the game's answer
 * arrives through onBizInfoResponse.
 */
package com.ixriza.sdk.billing.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixriza.sdk.billing.IxriZaPayment;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.core.IxriZaCore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingManager {

    private static final BillingManager INSTANCE = new BillingManager();

    /**
     * Bound to the main looper, for internal code that must run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BizInfoCallback> bizInfoCallbacks = new CopyOnWriteArrayList<>();
    private IxriZaPayment.PurchaseCallback purchaseCallback;
    private GoogleBillingFlow billingFlow;

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public void init(int payChannel, Activity activity, final IxriZaPayment.PurchaseCallback callback) {
        purchaseCallback = callback;
        BillingMessages.init(activity);
        // Result codes from the flow are passed on with their BillingMessages text, so
        // BillingMessages.init has to run before the flow can report.
        billingFlow = new GoogleBillingFlow(activity, payChannel, new BaseBillingFlow.PurchaseResultCallback() {
            @Override
            public void onComplete(int code) {
                callback.onComplete(code, BillingMessages.getMessage(code));
            }
        });
        billingFlow.connect(new Runnable() {
            @Override
            public void run() {
                callback.onInit();
            }
        });
    }

    /**
     * Each waiting callback is removed before it runs, so it gets this one response only; the
     * copy-on-write list iterates a snapshot, so callbacks added meanwhile wait for the next
     * response.
     */
    public void onBizInfoResponse(String info) {
        for (BizInfoCallback bizInfoCallback : bizInfoCallbacks) {
            bizInfoCallbacks.remove(bizInfoCallback);
            bizInfoCallback.onBizInfoResponse(info);
        }
    }

    void addBizInfoCallback(BizInfoCallback callback) {
        bizInfoCallbacks.add(callback);
    }

    void requestBizInfo() {
        // Throws NullPointerException if init has not run, as purchaseCallback is still null.
        purchaseCallback.requestBizInfo();
    }

    Handler getMainHandler() {
        return mainHandler;
    }

    public String getChannel() {
        return IxriZaCore.getGameChannel();
    }

    public void requestProductList(List<String> productIds, int productType, IxriZaPayment.ProductCallback callback) {
        billingFlow.queryProducts(productIds, productType, callback);
    }

    public void purchase(PayInfo payInfo, int productType) {
        // The type is set on payInfo before starting, because startPurchase reads it to choose the
        // store query.
        payInfo.setProductType(productType);
        billingFlow.startPurchase(payInfo);
    }

    public void restore(boolean reward) {
        billingFlow.restore(reward);
    }

    interface BizInfoCallback {
        void onBizInfoResponse(String info);
    }
}
