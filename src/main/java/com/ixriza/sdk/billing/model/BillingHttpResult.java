package com.ixriza.sdk.billing.model;

/** The order server's verdict on a purchase: 1, 2 and 4 mean it may be consumed, 3 that it is refused. */
public class BillingHttpResult {
    private int status;

    public int getStatus() {
        return status;
    }
}
