/*
 * Validates a batch of store purchases with the billing server, consumes the ones the server
 * accepts, and reports one combined result. validate starts one Rx request chain per purchase.
 * Each response or error ends in notifyComplete, which records a result code and decrements a
 * shared counter. When the counter reaches zero and a payment was launched, the outcome is one of
 * three: purchase(currentPayInfo) proceeds, a subscription completes with 8, or a failure code is
 * reported. resultList, taskCount, launchPay and currentPayInfo are shared by all chains of a
 * batch, which is why notifyComplete is synchronized.
 */
package com.ixriza.sdk.billing.internal;

import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.billing.BillingReporter;
import com.ixriza.sdk.billing.BillingStrings;
import com.ixriza.sdk.billing.internal.api.BillingApi;
import com.ixriza.sdk.billing.internal.api.RetryHandler;
import com.ixriza.sdk.billing.internal.exception.BillingHttpException;
import com.ixriza.sdk.billing.internal.repository.BillingRepository;
import com.ixriza.sdk.billing.model.BillingHttpResult;
import com.ixriza.sdk.billing.model.OrderCache;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.component.http.util.RxUtil;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.core.util.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class BillingValidateFlow<T> {

    protected BaseBillingFlow<T> billingFlow;
    protected BaseRestoreFlow<T> restoreFlow;
    /**
     * Result codes recorded by notifyComplete, one per finished purchase; this class only adds 0
     * or 100, and the list is read once taskCount reaches zero.
     */
    private List<Integer> resultList = new ArrayList<>();
    private PayInfo currentPayInfo;
    private boolean launchPay;
    /**
     * Purchases still awaiting a final result; created per validate call with the list size and
     * decremented in notifyComplete.
     */
    private AtomicInteger taskCount;

    BillingValidateFlow(BaseBillingFlow<T> billingFlow, BaseRestoreFlow<T> restoreFlow) {
        this.billingFlow = billingFlow;
        this.restoreFlow = restoreFlow;
    }

    /**
     * Posts the combined outcome to the main handler. On success a subscription product (type 1)
     * completes with 8 instead of starting a new purchase. On failure a single recorded result is
     * passed through as is, and two or more results collapse into 100.
     */
    private void callbackOnUiThread(final boolean success) {
        BillingManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    boolean subsAlreadyOwned = currentPayInfo != null && currentPayInfo.getProductType() == 1;
                    if (subsAlreadyOwned){
                        billingFlow.purchaseCallback.onComplete(8);
                    } else {
                        BillingValidateFlow.this.billingFlow.purchase(currentPayInfo);
                    }
                } else if (resultList != null && resultList.size() == 1) {
                    billingFlow.purchaseCallback.onComplete(resultList.get(0));
                } else {
                    billingFlow.purchaseCallback.onComplete(100);
                }
            }
        });
    }

    /**
     * Consumes one validated purchase and reports every attempt. On success it records 0 and
     * deletes cached entries keyed by order id and by game order serial. On failure it reports a
     * retry event and calls itself with retryCount + 1, so a purchase gets at most two consume
     * attempts (retryCount 0, then 1) before a fatal report and result 100.
     */
    private void doConsumeFlow(final BaseConsumeFlow<T> consumeFlow, final BasePurchaseWrapper<T> purchaseWrapper, final int retryCount, final boolean launchPay) {
        consumeFlow.consume(purchaseWrapper, purchaseWrapper.getProductType(), new ConsumeCallback() {
            @Override
            public void onComplete(boolean success, String code, String msg) {
                reportConsumeResult(purchaseWrapper, code, msg, success);
                if (success) {
                    notifyComplete(0);

                    if (!TextUtils.isEmpty(purchaseWrapper.getOrderId())) {
                        billingFlow.deleteCache(purchaseWrapper.getOrderId());
                    }

                    if (!TextUtils.isEmpty(purchaseWrapper.getGameOrderSn())) {
                        billingFlow.deleteCache(purchaseWrapper.getGameOrderSn());
                    }
                } else {
                    // Capacity 3 with load factor 1.0 holds the three entries below without a
                    // resize.
                    Map<String, Object> retryParams = new HashMap<>(3, 1.0f);
                    retryParams.put(BillingStrings.decode(""), purchaseWrapper.getOrderId());
                    retryParams.put(BillingStrings.decode(""), retryCount);
                    retryParams.put(BillingStrings.decode(""), code);
                    BillingReporter.reportInfo(BillingStrings.decode(""), retryParams);

                    // a failed consume is retried once before it is reported as fatal
                    if (retryCount < 1) {
                        doConsumeFlow(consumeFlow, purchaseWrapper, retryCount + 1, launchPay);
                    } else {
                        Map<String, Object> params = BillingReporter.assembleBasicParams(purchaseWrapper, String.valueOf(code), msg, false);
                        params.put(BillingStrings.decode(""), purchaseWrapper.getPayInfo() == null ? "" : purchaseWrapper.getPayInfo().getGameOrderSn());
                        params.put(BillingStrings.decode(""), purchaseWrapper.getOrderId());
                        BillingReporter.reportFatal(BillingStrings.decode(""), params);

                        notifyComplete(100);
                    }
                }
            }
        });
    }

    /**
     * Stores launchPay and currentPayInfo for the final callback, then starts an independent
     * validation chain for each purchase. With a null or empty list nothing is validated. In that
     * case, when launchPay is set, the payment proceeds directly, or completes with 8 for a
     * subscription product.
     */
    void validate(List<BasePurchaseWrapper<T>> purchaseWrapperList, PayInfo currentPayInfo, boolean launchPay) {
        this.launchPay = launchPay;
        this.currentPayInfo = currentPayInfo;
        if (purchaseWrapperList != null && purchaseWrapperList.size() > 0) {
            // Must be set before any chain subscribes, because each finished purchase decrements
            // it.
            taskCount = new AtomicInteger(purchaseWrapperList.size());
            for (BasePurchaseWrapper<T> purchase : purchaseWrapperList) {
                // Each chain turns a null response, or a failed response with status 3, into an
                // error and lets RetryHandler resubscribe on errors. It then applies
                // RxUtil.io_main and delivers to ValidateResultConsumer, or to
                // PurchaseErrorConsumer if an error still ends the chain.
                requestValidate(purchase)
                        .flatMap(new Function<SdkHttpResult, ObservableSource<SdkHttpResult>>() {
                            @Override
                            public ObservableSource<SdkHttpResult> apply(SdkHttpResult httpResult) throws Exception {
                                if (httpResult == null) {
                                    return Observable.error(new BillingHttpException(BillingStrings.decode("")));
                                } else {
                                    // The payload is URL-decoded with the charset from
                                    // BillingStrings before it is parsed, and only to read its
                                    // status.
                                    String httpResultStr = httpResult.getRspData() == null ? "" : String.valueOf(httpResult.getRspData());
                                    BillingHttpResult billingHttpResult = GsonUtil.fromJsonStr(TextUtils.isEmpty(httpResultStr) ? "" : URLDecoder.decode(httpResultStr, BillingStrings.decode("")), BillingHttpResult.class);
                                    // status 3 on a failed response is turned into an error so that it gets retried
                                    if (!httpResult.isSuccess() && (billingHttpResult != null && billingHttpResult.getStatus() == 3)) {
                                        return Observable.error(new BillingHttpException(BillingStrings.decode("")));
                                    } else {
                                        return Observable.just(httpResult);
                                    }
                                }
                            }
                        })
                        .retryWhen(new RetryHandler())
                        .compose(RxUtil.<SdkHttpResult>io_main())
                        .subscribe(new ValidateResultConsumer(purchase, launchPay), new PurchaseErrorConsumer(purchase));
            }
        } else {
            // With nothing left to validate, a subscription (product type 1) is treated as already
            // owned.
            if (launchPay) {
                boolean subsAlreadyOwned = currentPayInfo != null && currentPayInfo.getProductType() == 1;
                if (subsAlreadyOwned){
                    BillingManager.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            billingFlow.purchaseCallback.onComplete(8);
                        }
                    });
                } else {
                    // Unlike the posted result above, this purchase call runs on the caller's
                    // thread.
                    billingFlow.purchase(currentPayInfo);
                }
            }
        }
    }

    /**
     * Records one purchase's result. When the last one arrives, it counts the batch as successful
     * only if every recorded code is 0; for example, two purchases ending in 0 and 100 give
     * success false and then 100. Synchronized so concurrent completions cannot lose a result or
     * both see the final count.
     */
    private synchronized void notifyComplete(int result) {
        resultList.add(result);
        int count = taskCount.decrementAndGet();
        LogUtil.e(BillingStrings.decode("") + count);
        if (count <= 0) {
            if (billingFlow.purchaseCallback != null && launchPay) {
                boolean success = true;
                for (Integer resultInt : resultList) {
                    if (resultInt != 0) {
                        success = false;
                        break;
                    }
                }
                callbackOnUiThread(success);
            }

            // Whenever a restoreFlow was supplied, processNext runs after the batch finishes,
            // whether or not launchPay was set.
            if (restoreFlow != null) {
                billingFlow.processNext();
            }
        }
    }

    /**
     * Blocks the calling thread for up to 2000 ms waiting for business info, then URL-encodes it
     * and stores it as the payInfo's current user. If the wait times out, curUser is left
     * unchanged. The elapsed time is reported either way. Because requestValidate calls this while
     * building the Observable, the wait happens on the thread that calls validate.
     */
    private void fillCurUser(final PayInfo payInfo) {
        long startTime = System.currentTimeMillis();
        final CountDownLatch curUserLatch = new CountDownLatch(1);
        BillingManager.getInstance().addBizInfoCallback(new BillingManager.BizInfoCallback() {
            @Override
            public void onBizInfoResponse(String info) {
                LogUtil.e(BillingStrings.decode("") + info);
                try {
                    String encodeInfo = URLEncoder.encode(info, BillingStrings.decode(""));
                    payInfo.setCurUser(encodeInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Counting down in finally releases the waiter even when encoding throws.
                    curUserLatch.countDown();
                }
            }
        });
        // The callback is registered before the request so that a fast response cannot be missed.
        BillingManager.getInstance().requestBizInfo();

        try {
            curUserLatch.await(2000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            BillingReporter.reportInfo(e);
        }

        reportBizInfoCost(payInfo, startTime);
    }

    /**
     * Reports start time, elapsed milliseconds, biz info and current user. Any failure while
     * building or sending the report is swallowed, so it never interrupts validation.
     */
    private void reportBizInfoCost(PayInfo realPayInfo, long startTime) {
        try {
            long endTime = System.currentTimeMillis();
            long cost = endTime - startTime;
            LogUtil.e(BillingStrings.decode("") + cost);

            Map<String, Object> params = new HashMap<>(5);
            params.put(BillingStrings.decode(""), startTime);
            params.put(BillingStrings.decode(""), cost);
            params.put(BillingStrings.decode(""), realPayInfo.getBizInfo());
            params.put(BillingStrings.decode(""), realPayInfo.getCurUser());
            BillingReporter.reportInfo(BillingStrings.decode(""), params);
        } catch (Throwable e) {
        }
    }

    /**
     * Builds the validation request for one purchase. A purchase whose PayInfo is not the object
     * returned by PayInfo.empty() (compared by reference) may first be cached by order id, and
     * gets a current user only if it has none. Otherwise a PayInfo is read from the repository by
     * order id, falling back to PayInfo.empty(), and its current user is always fetched.
     */
    private Observable<SdkHttpResult> requestValidate(final BasePurchaseWrapper<T> purchaseWrapper) {
        if (purchaseWrapper.getPayInfo() != PayInfo.empty()) {
            if (purchaseWrapper.shouldCache()) {
                // The cache write runs on Schedulers.io() and is not awaited, so the request is
                // built right away.
                Observable.just(purchaseWrapper.getOrderId()).map(new Function<String, Object>() {
                    @Override
                    public Object apply(String orderId) throws Exception {
                        if (!TextUtils.isEmpty(orderId)) {
                            billingFlow.saveCache(orderId, OrderCache.toJson(purchaseWrapper.getPayInfo()));
                        }
                        return orderId;
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
            }
            if (TextUtils.isEmpty(purchaseWrapper.getPayInfo().getCurUser())) {
                fillCurUser(purchaseWrapper.getPayInfo());
            }
            return BillingApi.getInstance().validatePurchase(
                    purchaseWrapper,
                    purchaseWrapper.getPayInfo(),
                    billingFlow.getPaySdkVersion(),
                    purchaseWrapper.getProductType());
        } else {
            PayInfo cachePayInfo = TextUtils.isEmpty(purchaseWrapper.getOrderId()) ? null
                    : GsonUtil.fromJsonStr(BillingRepository.getInstance().querySync(purchaseWrapper.getOrderId()), PayInfo.class);
            if (cachePayInfo == null) {
                cachePayInfo = PayInfo.empty();
            }
            fillCurUser(cachePayInfo);
            return BillingApi.getInstance().validatePurchase(
                    purchaseWrapper,
                    cachePayInfo,
                    billingFlow.getPaySdkVersion(),
                    purchaseWrapper.getProductType());
        }
    }

    /**
     * Handles a response that reached the subscriber and ends each branch in a single outcome,
     * either via doConsumeFlow or a direct notifyComplete(100). A failed response, an unparsable
     * payload, status 3 and any unknown status all end as 100.
     */
    private class ValidateResultConsumer implements Consumer<SdkHttpResult> {

        private BasePurchaseWrapper<T> purchaseWrapper;
        private boolean launchPay;

        private ValidateResultConsumer(BasePurchaseWrapper<T> purchaseWrapper, boolean launchPay) {
            this.purchaseWrapper = purchaseWrapper;
            this.launchPay = launchPay;
        }

        @Override
        public void accept(SdkHttpResult httpResult) throws Exception {
            if (httpResult.isSuccess()) {
                // Unlike the flatMap stage, this re-serializes rspData with Gson and does not
                // URL-decode it.
                String httpResultStr = GsonUtil.toJsonStr(httpResult.getRspData());
                BillingHttpResult billingHttpResult = GsonUtil.fromJsonStr(TextUtils.isEmpty(httpResultStr) ? "" : httpResultStr, BillingHttpResult.class);
                if (billingHttpResult == null) {
                    Map<String, Object> params = BillingReporter.assembleBasicParams(purchaseWrapper, httpResult.getRtnCode(), BillingStrings.decode(""), false);
                    BillingReporter.reportFatal(BillingStrings.decode(""), params);
                    notifyComplete(100);
                } else {
                    // statuses 1, 2 and 4 lead to a consume, 3 is reported as fatal
                    switch (billingHttpResult.getStatus()) {
                        case 1:
                        case 2:
                        case 4:
                            // Only status 1 on a product type 0 purchase reports a pay event;
                            // statuses 2 and 4 go straight to consume.
                            if(billingHttpResult.getStatus() == 1) {
                                PayInfo payInfo = purchaseWrapper.getPayInfo();
                                if (payInfo != null && payInfo.getProductType() == 0) {
                                    BillingReporter.reportPay(payInfo, purchaseWrapper.getOrderId());
                                }
                            }

                            BaseConsumeFlow<T> consumeFlow = billingFlow.createConsumeFlow();
                            doConsumeFlow(consumeFlow, purchaseWrapper, 0, launchPay);
                            break;

                        case 3:
                            Map<String, Object> params = BillingReporter.assembleBasicParams(purchaseWrapper, httpResult.getRtnCode(), BillingStrings.decode(""), false);
                            BillingReporter.reportFatal(BillingStrings.decode(""), params);
                            notifyComplete(100);
                            break;

                        // Unknown statuses fail without a fatal report.
                        default:
                            notifyComplete(100);
                            break;
                    }
                }
            } else {
                Map<String, Object> params = BillingReporter.assembleBasicParams(purchaseWrapper, httpResult.getRtnCode(), BillingStrings.decode(""), false);
                BillingReporter.reportFatal(BillingStrings.decode(""), params);
                notifyComplete(100);
            }
        }
    }

    /**
     * Receives errors that end a validation chain, including those left after RetryHandler stops
     * retrying.
     */
    private class PurchaseErrorConsumer implements Consumer<Throwable> {

        private BasePurchaseWrapper<T> purchaseWrapper;

        public PurchaseErrorConsumer(BasePurchaseWrapper<T> purchaseWrapper) {
            this.purchaseWrapper = purchaseWrapper;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            // Counting first means the batch still finishes if building or sending the fatal
            // report (code 6 with the stack trace) throws.
            notifyComplete(100);
            Map<String, Object> params = BillingReporter.assembleBasicParams(purchaseWrapper, String.valueOf(6), Log.getStackTraceString(throwable), false);
            BillingReporter.reportFatal(BillingStrings.decode(""), params);
        }
    }

    /**
     * Called for every consume attempt, including retries. It adds the game order serial (empty
     * when PayInfo is null) and the order id to the basic params.
     */
    private void reportConsumeResult(BasePurchaseWrapper<T> purchaseWrapper, String code, String msg, boolean success) {
        Map<String, Object> consumeParams = BillingReporter.assembleBasicParams(purchaseWrapper, code, msg, success);
        consumeParams.put(BillingStrings.decode(""), purchaseWrapper.getPayInfo() == null ? "" : purchaseWrapper.getPayInfo().getGameOrderSn());
        consumeParams.put(BillingStrings.decode(""), purchaseWrapper.getOrderId());
        BillingReporter.reportInfo(BillingStrings.decode(""), consumeParams);
    }
}
