/*
 * The product id and expiry time of a subscription; this class declares no accessors.
 */
package com.ixriza.sdk.billing.model;

public class SubscriptionInfo {
    private String productId;
    private long expireTime;
}
