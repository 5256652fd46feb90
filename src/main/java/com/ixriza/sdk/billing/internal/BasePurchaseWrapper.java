package com.ixriza.sdk.billing.internal;

import android.text.TextUtils;

import com.ixriza.sdk.billing.model.PayInfo;

import java.util.List;

/** A purchase the store reports, with what the SDK knows of it. */
public class BasePurchaseWrapper<T> {

    /**
     * The raw store object, reachable only inside the package through getPurchase, e.g. for its
     * purchase token.
     */
    private final T purchase;
    private final PayInfo payInfo;
    private final String orderId;
    private final String gameOrderSn;
    /**
     * Held as given, not copied; its first entry is what getProductId returns.
     */
    private final List<String> productIds;
    private final String receiptData;
    private final String signature;
    /**
     * 0 for one-time products; GoogleBillingFlow treats any other value as a subscription.
     */
    private final int productType;
    private final int payChannel;

    BasePurchaseWrapper(T purchase, PayInfo payInfo, String orderId, String gameOrderSn, List<String> productIds,
                        String receiptData, String signature, int productType, int payChannel) {
        this.purchase = purchase;
        this.payInfo = payInfo;
        this.orderId = orderId;
        this.gameOrderSn = gameOrderSn;
        this.productIds = productIds;
        this.receiptData = receiptData;
        this.signature = signature;
        this.productType = productType;
        this.payChannel = payChannel;
    }

    T getPurchase() {
        return purchase;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGameOrderSn() {
        return gameOrderSn;
    }

    public String getProductId() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return productIds.get(0);
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public String getSignature() {
        return signature;
    }

    public int getProductType() {
        return productType;
    }

    public int getPayChannel() {
        return payChannel;
    }

    /** A purchase made in this session is cached with its PayInfo so a later restore can validate it. */
    boolean shouldCache() {
        // Compares by reference with what PayInfo.empty() returns, so a separate PayInfo object
        // that merely has empty fields still counts as cacheable.
        return payInfo != PayInfo.empty();
    }

    /** Store rewards (pre-registration, promotions) carry no order id. */
    public boolean isRewardOrder() {
        // A null order id and "" both make it a reward order.
        return TextUtils.isEmpty(orderId);
    }
}
