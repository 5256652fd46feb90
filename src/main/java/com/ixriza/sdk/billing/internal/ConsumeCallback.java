/*
 * Result of consuming one purchase: success, the store's code as text, and a message.
 */
package com.ixriza.sdk.billing.internal;

interface ConsumeCallback {
    void onComplete(boolean success, String code, String msg);
}
