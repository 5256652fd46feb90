/*
 * Finishes a validated purchase in the store and reports success, code and message to the
 * callback.
 */
package com.ixriza.sdk.billing.internal;

interface BaseConsumeFlow<T> {
    void consume(BasePurchaseWrapper<T> purchaseWrapper, int productType, ConsumeCallback callback);
}
