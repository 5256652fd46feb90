/*
 * Builds parameter maps for billing events and sends them through BillingApi, with a PayInfo only
 * for the pay event.
 */
package com.ixriza.sdk.billing;

import android.util.Log;

import com.ixriza.sdk.billing.internal.BasePurchaseWrapper;
import com.ixriza.sdk.billing.internal.api.BillingApi;
import com.ixriza.sdk.billing.model.PayInfo;

import java.util.HashMap;
import java.util.Map;

/** Sends the billing module's events to the data platform. */
public class BillingReporter {

    public static void reportInfo(String eventName, Map<String, Object> params) {
        BillingApi.getInstance().reportToKafka(eventName, params, null, null);
    }

    /**
     * Log.getStackTraceString returns "" for a null throwable, so that still sends an event with
     * an empty "error".
     */
    public static void reportInfo(Throwable throwable) {
        Map<String, Object> params = new HashMap<>();
        params.put("error", Log.getStackTraceString(throwable));
        reportInfo("billing_exception", params);
    }

    public static void reportFatal(String eventName, Map<String, Object> params) {
        // Adds "level" to the caller's own map, so the map must be mutable and keeps the key
        // afterwards.
        params.put("level", "fatal");
        reportInfo(eventName, params);
    }

    public static Map<String, Object> assembleBasicParams(BasePurchaseWrapper<?> purchaseWrapper, String code, String msg, boolean success) {
        Map<String, Object> params = new HashMap<>();
        // getProductId returns the first of the purchase's product ids, so a wrapper with an empty
        // list throws IndexOutOfBoundsException here.
        params.put("productId", purchaseWrapper.getProductId());
        params.put("productType", purchaseWrapper.getProductType());
        params.put("payChannel", purchaseWrapper.getPayChannel());
        params.put("code", code);
        params.put("msg", msg);
        params.put("success", success);
        return params;
    }

    public static void reportPay(PayInfo payInfo, String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // Only the order id goes in params; the rest travels in payInfo.
        BillingApi.getInstance().reportToKafka("pay", params, payInfo, null);
    }

    public interface Callback {
        void onSuccess();
    }
}
