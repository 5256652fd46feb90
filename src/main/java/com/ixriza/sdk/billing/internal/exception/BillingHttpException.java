/*
 * A checked exception that carries a message; RetryHandler retries only this type.
 */
package com.ixriza.sdk.billing.internal.exception;

public class BillingHttpException extends Exception {
    public BillingHttpException(String message) {
        super(message);
    }
}
