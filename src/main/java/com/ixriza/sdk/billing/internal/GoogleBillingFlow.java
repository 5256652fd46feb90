/*
 * Drives Google Play Billing for one activity. A purchase first checks what the store still holds
 * of that type and validates it through BillingValidateFlow; purchase then looks up the product
 * and opens the store's pay screen, and the result returns in onPurchasesUpdated, which validates
 * the new purchase against currentPayInfo. Restores are queued and handled one at a time through
 * processNext. The completion codes sent to purchaseCallback here are 0 when no PayInfo is left to
 * launch, 1 when the product is not found, 2 when the user cancels and 3 for other failures.
 */
package com.ixriza.sdk.billing.internal;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ixriza.sdk.billing.IxriZaPayment;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.billing.model.ProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/** The purchase flow on Google Play. */
final class GoogleBillingFlow extends BaseBillingFlow<Purchase> implements BaseRestoreFlow<Purchase>, PurchasesUpdatedListener {

    /**
     * A fixed string returned by getPaySdkVersion, not read from the library.
     */
    private static final String PAY_SDK_VERSION = "4.0.0";

    private final Activity activity;
    private final int payChannel;
    private final BillingClient billingClient;
    /**
     * Pending restore requests, true for reward orders; restoring is true while one is being
     * handled, so new requests only queue.
     */
    private final Queue<Boolean> restoreTasks = new LinkedList<>();
    private boolean restoring;
    /**
     * PayInfo of the last pay screen opened, set just before launch; onPurchasesUpdated pairs the
     * store's result with it.
     */
    private PayInfo currentPayInfo;

    GoogleBillingFlow(Activity activity, int payChannel, PurchaseResultCallback purchaseCallback) {
        super(purchaseCallback);
        this.activity = activity;
        this.payChannel = payChannel;
        // The flow itself receives purchase updates; the library's builder requires
        // enablePendingPurchases, so purchases may arrive in a pending state.
        this.billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    void connect(final Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup runs onConnected; a failed setup or a later disconnect does
                // nothing here, with no retry.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onConnected.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    void queryProducts(List<String> productIds, int productType, final IxriZaPayment.ProductCallback callback) {
        querySkuDetails(productIds, productType, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                List<ProductInfo> productList = new ArrayList<>();
                // A null details list gives an empty product list; success follows the response
                // code alone, so an OK reply can arrive with no products.
                if (skuDetailsList != null) {
                    for (SkuDetails details : skuDetailsList) {
                        // Price comes both as the store's formatted text and in micros, e.g.
                        // 990000 micros for 0.99.
                        productList.add(new ProductInfo(details.getSku(), details.getTitle(), details.getDescription(),
                                details.getPrice(), details.getPriceAmountMicros(), details.getPriceCurrencyCode()));
                    }
                }
                callback.onComplete(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK, productList);
            }
        });
    }

    /** Validates what the store still holds unfinished of this type first; the validate flow then launches the pay. */
    void startPurchase(final PayInfo payInfo) {
        billingClient.queryPurchasesAsync(skuType(payInfo.getProductType()), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // The validate flow reads an empty list of subscriptions as one already owned: with none held, pay.
                if (payInfo.getProductType() != 0 && (purchases == null || purchases.isEmpty())) {
                    purchase(payInfo);
                    return;
                }
                // Held purchases are wrapped with the empty PayInfo, so they are not cached as
                // this session's, while payInfo is handed over as the purchase to launch
                // afterwards; a one-time product with nothing held reaches here with an empty
                // list.
                new BillingValidateFlow<>(GoogleBillingFlow.this, null)
                        .validate(wrap(purchases, PayInfo.empty(), payInfo.getProductType()), payInfo, true);
            }
        });
    }

    @Override
    void purchase(final PayInfo payInfo) {
        // A null payInfo means nothing is left to launch and reports code 0.
        if (payInfo == null) {
            purchaseCallback.onComplete(0);
            return;
        }
        querySkuDetails(Collections.singletonList(payInfo.getProductId()), payInfo.getProductType(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // No details for the product id, from an unknown id or a failed query, ends with
                // code 1.
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    purchaseCallback.onComplete(1);
                    return;
                }
                // Set only once details are found, so a failed lookup leaves the previous PayInfo
                // in place.
                currentPayInfo = payInfo;
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsList.get(0))
                        .setObfuscatedAccountId(payInfo.getGameOrderSn())
                        .build();
                billingClient.launchBillingFlow(activity, params);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // An OK result with a null list falls through to code 3.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            // the purchase just made is validated; with no PayInfo left to launch, the flow then completes it
            new BillingValidateFlow<>(this, null).validate(wrap(purchases, currentPayInfo, currentPayInfo.getProductType()), null, true);
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            purchaseCallback.onComplete(2);
        } else {
            purchaseCallback.onComplete(3);
        }
    }

    @Override
    public void restore(boolean reward) {
        // Example: restore(true) then restore(false) in a row; the first starts at once, and the
        // second waits in the queue until processNext polls it.
        restoreTasks.add(reward);
        if (!restoring) {
            processNext();
        }
    }

    @Override
    void processNext() {
        final Boolean reward = restoreTasks.poll();
        // restoring stays true until a processNext call finds the queue empty.
        restoring = reward != null;
        if (reward == null) {
            return;
        }
        // Restores query only one-time products and wrap them as type 0 with the empty PayInfo, so
        // subscriptions are not restored here.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                List<BasePurchaseWrapper<Purchase>> list = new ArrayList<>();
                for (BasePurchaseWrapper<Purchase> wrapper : wrap(purchases, PayInfo.empty(), 0)) {
                    // Keeps reward orders for restore(true) and orders that have an id for
                    // restore(false).
                    if (wrapper.isRewardOrder() == reward) {
                        list.add(wrapper);
                    }
                }
                if (list.isEmpty()) {
                    // With nothing to validate, the next queued restore runs at once.
                    processNext();
                } else {
                    // Unlike the purchase paths, this flow is also passed as the second argument
                    // and the last argument is false; restoring stays true until processNext runs
                    // again.
                    new BillingValidateFlow<>(GoogleBillingFlow.this, GoogleBillingFlow.this).validate(list, null, false);
                }
            }
        });
    }

    @Override
    BaseConsumeFlow<Purchase> createConsumeFlow() {
        return new BaseConsumeFlow<Purchase>() {
            @Override
            public void consume(BasePurchaseWrapper<Purchase> purchaseWrapper, int productType, final ConsumeCallback callback) {
                String token = purchaseWrapper.getPurchase().getPurchaseToken();
                // Type 0 is consumed, so the product can be bought again; other types are only
                // acknowledged, which keeps them owned.
                if (productType == 0) {
                    billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(), new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            // Success means an OK response; the code is passed on as text with the
                            // store's debug message.
                            callback.onComplete(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK,
                                    String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
                        }
                    });
                } else {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(), new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            callback.onComplete(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK,
                                    String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
                        }
                    });
                }
            }
        };
    }

    @Override
    String getPaySdkVersion() {
        return PAY_SDK_VERSION;
    }

    private void querySkuDetails(List<String> productIds, int productType, SkuDetailsResponseListener listener) {
        // Example: productType 1 queries subscription details, 0 one-time product details.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(productIds).setType(skuType(productType)).build();
        billingClient.querySkuDetailsAsync(params, listener);
    }

    private List<BasePurchaseWrapper<Purchase>> wrap(List<Purchase> purchases, PayInfo payInfo, int productType) {
        List<BasePurchaseWrapper<Purchase>> list = new ArrayList<>();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Every wrapper shares the same payInfo and productType; the store's original JSON
                // and signature become receiptData and signature, and getSkus supplies the product
                // id list.
                list.add(new BasePurchaseWrapper<>(purchase, payInfo, purchase.getOrderId(),
                        purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getSkus(),
                        purchase.getOriginalJson(), purchase.getSignature(), productType, payChannel));
            }
        }
        return list;
    }

    private static String skuType(int productType) {
        // Any value other than 0, not just 1, maps to SUBS.
        return productType == 0 ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS;
    }
}
