/*
 * Static entry points of the billing module, each passed straight to the BillingManager singleton.
 * Product type 0 means one-time products and 1 subscriptions; restore with false looks at
 * unfinished paid orders, and with true at reward orders that have no order id. init must come
 * first, since the other calls use the billing flow it creates.
 */
package com.ixriza.sdk.billing;

import android.app.Activity;

import com.ixriza.sdk.billing.internal.BillingManager;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.billing.model.ProductInfo;
import com.ixriza.sdk.billing.model.SubscriptionInfo;

import java.util.List;

public class IxriZaPayment {

    /**
     * onInit fires only once the store connection succeeds; a failed connection leaves it
     * uncalled.
     */
    public static void init(int payChannel, Activity activity, PurchaseCallback callback) {
        BillingManager.getInstance().init(payChannel, activity, callback);
    }

    public static void onBizInfoResponse(String bizInfo) {
        BillingManager.getInstance().onBizInfoResponse(bizInfo);
    }

    public static void requestProductList(List<String> productIds, ProductCallback callback) {
        BillingManager.getInstance().requestProductList(productIds, 0, callback);
    }

    public static void requestSubscriptionProductList(List<String> productIds, ProductCallback callback) {
        BillingManager.getInstance().requestProductList(productIds, 1, callback);
    }

    public static void purchase(PayInfo payInfo) {
        BillingManager.getInstance().purchase(payInfo, 0);
    }

    public static void subscribe(PayInfo payInfo) {
        BillingManager.getInstance().purchase(payInfo, 1);
    }

    public static void restoreTransaction() {
        BillingManager.getInstance().restore(false);
    }

    public static void processReward() {
        BillingManager.getInstance().restore(true);
    }

    public interface ProductCallback {
        void onComplete(boolean isSuccess, List<ProductInfo> productList);
    }

    /**
     * onComplete gets a numeric result together with BillingMessages' text for it; requestBizInfo
     * asks the game for data, which comes back through onBizInfoResponse.
     */
    public interface PurchaseCallback {
        void onInit();

        void onComplete(int resultCode, String errorMsg);

        void requestBizInfo();
    }

    public interface SubscriptionsCallback {
        void onSubscribedList(boolean isSuccess, List<SubscriptionInfo> subscriptions);
    }
}
