/*
 * Sends billing requests to the payment server: purchase validation, event reports and a
 * deprecated subscription query. A lazily created singleton builds one OkHttp client with shared
 * timeouts and an interceptor chain, then hands it to BillingApiFactory for the Retrofit service
 * that validatePurchase and querySubscriptions share. validatePurchase flattens the purchase
 * wrapper, order info and app and device identity into one parameter map, picks an endpoint by
 * product type and reward flag, and returns the Observable for the caller to subscribe to.
 * reportToKafka and querySubscriptions run their requests themselves through IxriZaHttp and answer
 * through callbacks.
 */
package com.ixriza.sdk.billing.internal.api;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.billing.BillingReporter;
import com.ixriza.sdk.billing.BillingStrings;
import com.ixriza.sdk.billing.IxriZaPayment;
import com.ixriza.sdk.billing.internal.BasePurchaseWrapper;
import com.ixriza.sdk.billing.internal.BillingManager;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.billing.model.SubscriptionInfo;
import com.ixriza.sdk.component.http.IAsyncObservableGenerator;
import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.component.http.interceptor.UserAgentInterceptor;
import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.NetworkAnalysisInterceptor;
import com.ixriza.sdk.core.http.SdkHttpUtil;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver;
import com.ixriza.sdk.core.provider.AccountProvider;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.report.base.KafkaReportHttpResultModel;
import com.ixriza.sdk.report.base.http.KafkaReportHttpResultObserver;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BillingApi {
	/**
	 * Used for the connect, read and write timeouts alike.
	 */
	private static final long TIMEOUT_MILLIS = 20000L;
	private final BillingApiService apiService;
	private static final String platformTag = BillingStrings.decode("");

	/**
	 * Fallback base URLs read by BillingApiFactory when neither the URL manager nor the SDK config
	 * supplies one; defaultBaseUrl serves any environment other than BETA and DEBUG.
	 */
	static String defaultBaseUrl = BillingStrings.decode("");
	static String debugBaseUrl = BillingStrings.decode("");
	static String betaBaseUrl = BillingStrings.decode("");
	static String productionBaseUrl = BillingStrings.decode("");

	/**
	 * This runs inside InstanceHolder's static initializer, so with no Application the first
	 * getInstance call fails with ExceptionInInitializerError and any later call with
	 * NoClassDefFoundError.
	 */
	private BillingApi() {
		if (null == IxriZaCore.getApplication()) {
			throw new IllegalArgumentException(BillingStrings.decode(""));
		}
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
		builder.readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
		builder.writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
		// OkHttp runs application interceptors in the order they are added, so every request
		// passes through these four in this sequence.
		builder.addInterceptor(new UserAgentInterceptor());
		builder.addInterceptor(new NetworkAnalysisInterceptor());
		builder.addInterceptor(new ParamsInterceptor());
		builder.addInterceptor(new RetryInterceptor());
		OkHttpClient client = builder.build();
		this.apiService = BillingApiFactory.createApiService(client);
	}

	/**
	 * The JVM initializes this class once, on the first getInstance call, so INSTANCE is built
	 * exactly once even when first calls race.
	 */
	private static class InstanceHolder {
		private static final BillingApi INSTANCE = new BillingApi();
	}

	public static BillingApi getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * productType 0 goes to the one-time endpoint, reward or normal by the wrapper's flag; every
	 * other value goes to the subscription endpoint. wrapper and its getProductIds result must be
	 * non-null.
	 */
	public <T> Observable<SdkHttpResult> validatePurchase(BasePurchaseWrapper<T> wrapper, PayInfo payInfo, String paySdkVersion, int productType) {
		Map<String, Object> map = new HashMap<>();
		if (payInfo == null) {
			payInfo = PayInfo.empty();
		}
		// An identity check: the wrapper's channel is copied only when payInfo is the very object
		// empty() returns, as after the null replacement above.
		if (payInfo == PayInfo.empty()) {
			payInfo.setPayChannel(wrapper.getPayChannel());
		}

		// String fields go through nullToEmpty or defaultIfEmpty so they are never null; the
		// others are sent exactly as their getters return them.
		map.put(BillingStrings.decode(""), nullToEmpty(wrapper.getOrderId()));
		map.put(BillingStrings.decode(""), nullToEmpty(payInfo.getGameOrderSn()));
		map.put(BillingStrings.decode(""), payInfo.getGoodsId());
		map.put(BillingStrings.decode(""), defaultIfEmpty(payInfo.getGoodsCurrency(), BillingStrings.decode("")));
		map.put(BillingStrings.decode(""), payInfo.getGoodsQuantity());
		map.put(BillingStrings.decode(""), nullToEmpty(payInfo.getGoodsAmount()));
		map.put(BillingStrings.decode(""), nullToEmpty(wrapper.getProductId()));
		map.put(BillingStrings.decode(""), nullToEmpty(wrapper.getProductIds().toString()));
		map.put(BillingStrings.decode(""), payInfo.getProductQuantity());
		map.put(BillingStrings.decode(""), nullToEmpty(payInfo.getPaidAmount()));
		map.put(BillingStrings.decode(""), defaultIfEmpty(payInfo.getPaidCurrency(), BillingStrings.decode("")));
		map.put(BillingStrings.decode(""), payInfo.getOrderCreated());
		map.put(BillingStrings.decode(""), wrapper.getPayChannel());
		map.put(BillingStrings.decode(""), nullToEmpty(payInfo.getBizInfo()));
		map.put(BillingStrings.decode(""), nullToEmpty(payInfo.getCurUser()));
		map.put(BillingStrings.decode(""), nullToEmpty(payInfo.getExtensionInfo()));

		// The receipt and signature travel as one JSON string nested in a single field.
		String receipt = buildReceiptJson(wrapper.getReceiptData(), wrapper.getSignature());
		map.put(BillingStrings.decode(""), receipt);
		map.put(BillingStrings.decode(""), platformTag);

		map.put(BillingStrings.decode(""), nullToEmpty(AccountProvider.getUserId()));

		map.put(BillingStrings.decode(""), nullToEmpty(IxriZaCore.getGameVersion()));
		map.put(BillingStrings.decode(""), nullToEmpty(IxriZaCore.getAppVersion()));
		map.put(BillingStrings.decode(""), nullToEmpty(paySdkVersion));
		map.put(BillingStrings.decode(""), nullToEmpty(IxriZaCore.getSdkVersion()));
		map.put(BillingStrings.decode(""), BillingManager.getInstance().getChannel());
		map.put(BillingStrings.decode(""), nullToEmpty(AppUtil.getPackageName(IxriZaCore.getApplicationContext())));
		map.put(BillingStrings.decode(""), nullToEmpty(IxriZaIdentifier.getInstance(IxriZaCore.getApplicationContext()).getSdIdSync()));

		if (productType == 0) {
			if (wrapper.isRewardOrder()) {
				return apiService.requestValidateForReward(RequestParams.build(map));
			}
			return apiService.requestValidate(RequestParams.build(map));
		} else {
			// Any other product type is validated as a subscription
			map.put(BillingStrings.decode(""), nullToEmpty(wrapper.getOrderId()));
			map.put(BillingStrings.decode(""), 1);
			// The pricing list is sent as a JSON string, not as a nested object.
			map.put(BillingStrings.decode(""), nullToEmpty(GsonUtil.toJsonStr(payInfo.getPricingList())));
			return apiService.requestValidateForSubs(RequestParams.build(map));
		}
	}

	/**
	 * Both null and "" count as empty and yield defaultVal.
	 */
	private String defaultIfEmpty(String origin, String defaultVal) {
		return TextUtils.isEmpty(origin) ? defaultVal : origin;
	}

	/**
	 * Maps null to "" and returns any non-empty string unchanged.
	 */
	private String nullToEmpty(String origin) {
		return TextUtils.isEmpty(origin) ? "" : origin;
	}

	/**
	 * The receipt is Base64 of its default-charset bytes (UTF-8 on Android) with NO_WRAP, so no
	 * line breaks; e.g. "ab" becomes "YWI=". The signature is passed through as is, and a missing
	 * receipt or signature still gets its key, with "".
	 */
	private String buildReceiptJson(String receipt, String signature) {
		Map<String, Object> map = new HashMap<>();
		if (!TextUtils.isEmpty(receipt)) {
			String base64 = Base64.encodeToString(receipt.getBytes(), Base64.NO_WRAP);
			map.put(BillingStrings.decode(""), base64);
		} else {
			map.put(BillingStrings.decode(""), "");
		}
		if (!TextUtils.isEmpty(signature)) {
			map.put(BillingStrings.decode(""), signature);
		} else {
			map.put(BillingStrings.decode(""), "");
		}
		return SdkHttpUtil.mapToJsonStr(map);
	}

	/**
	 * The request is only built when IxriZaHttp asks the generator for it; callback may be null
	 * and is called only on success, with no call on failure.
	 */
	public void reportToKafka(final String eventName, final Map<String, Object> params, final PayInfo payInfo, final BillingReporter.Callback callback) {
		IxriZaHttp.execute(new IAsyncObservableGenerator<KafkaReportHttpResultModel>() {
			@Override
			public Observable<KafkaReportHttpResultModel> generateObservable() {
				return BillingApiFactory.createReportService().reportToKafka(
						RequestParams.build(BillingStrings.decode(""), eventName, params, payInfo));
			}
		}, new KafkaReportHttpResultObserver(false) {
			@Override
			protected void onSuccess(String response) throws Exception {
				if (null != callback) {
					callback.onSuccess();
				}
			}
		});
	}

	/**
	 * Answers true with the parsed list on success, and false with null when the request fails or
	 * the response cannot be parsed as a list.
	 */
	@Deprecated
	public void querySubscriptions(List<String> subsIds, int payChannel, final IxriZaPayment.SubscriptionsCallback subscriptionsCallback) {
		// Capacity 5 with load factor 1 holds the four entries below without a resize.
		final Map<String, Object> params = new HashMap<>(5, 1.f);
		params.put(BillingStrings.decode(""), nullToEmpty(AccountProvider.getUserId()));
		params.put(BillingStrings.decode(""), nullToEmpty(IxriZaCore.getGamePlayerId()));
		params.put(BillingStrings.decode(""), subsIds);
		params.put(BillingStrings.decode(""), payChannel);

		IxriZaHttp.execute(new IAsyncObservableGenerator<SdkHttpResult>() {
			@Override
			public Observable<SdkHttpResult> generateObservable() {
				return apiService.querySubs(RequestParams.build(params));
			}
		}, new SdkHttpResultObserver(false) {
			@Override
			protected void onFailed(Throwable e) {
				subscriptionsCallback.onSubscribedList(false, null);
			}

			@Override
			protected void onSuccess(String response) throws Exception {
				try {
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the List<SubscriptionInfo> element
					// type, which erasure would otherwise drop, so Gson builds SubscriptionInfo
					// objects.
					List<SubscriptionInfo> subscriptions = gson.fromJson(response, new TypeToken<List<SubscriptionInfo>>() {
					}.getType());
					if (null != subscriptionsCallback) {
						subscriptionsCallback.onSubscribedList(true, subscriptions);
					}
				} catch (Exception e) {
					e.printStackTrace();
					subscriptionsCallback.onSubscribedList(false, null);
				}
			}
		});
	}
}
