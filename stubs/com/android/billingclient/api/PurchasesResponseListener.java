/* Stand-in for Google Play Billing (not rebuilt here): only the members the app calls. */
package com.android.billingclient.api;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> purchases);
}
