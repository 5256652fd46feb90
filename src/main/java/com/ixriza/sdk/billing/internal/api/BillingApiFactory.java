/*
 * Builds the Retrofit services for billing. The main service's base URL comes from the first
 * non-empty of three sources: the URL manager's entry for hostConfigName, the SDK config's
 * urlHosts entry with the same name, then BillingApi's static URLs. For the last two, the BETA and
 * DEBUG environments pick their own URL and any other environment gets the regular one. The report
 * service is instead obtained from IxriZaHttp using the URL manager only.
 */
package com.ixriza.sdk.billing.internal.api;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.ixriza.sdk.billing.BillingStrings;
import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class BillingApiFactory {
	private static final String hostConfigName = BillingStrings.decode("");

	static BillingApiService createApiService(OkHttpClient okHttpClient) {
		String baseUrl = SdkHttpUrlManager.getBaseUrl(hostConfigName);
		if (TextUtils.isEmpty(baseUrl)) {
			baseUrl = getConfiguredBaseUrl();
		}
		if (TextUtils.isEmpty(baseUrl)) {
			baseUrl = BillingApi.defaultBaseUrl;
			if (IxriZaCore.getHttpEnvironment() == OneMTSDKHttpEnvironment.BETA) {
				baseUrl = BillingApi.betaBaseUrl;
			} else if (IxriZaCore.getHttpEnvironment() == OneMTSDKHttpEnvironment.DEBUG) {
				baseUrl = BillingApi.debugBaseUrl;
			}
		}
		// Checked only after URL resolution, so a missing Application still fails before any
		// Retrofit object is built.
		if (null == IxriZaCore.getApplication()) {
			throw new IllegalArgumentException(BillingStrings.decode(""));
		}
		Retrofit.Builder builder = new Retrofit.Builder()
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create(
						new GsonBuilder().setDateFormat(BillingStrings.decode("")).create()));
		builder.client(okHttpClient).baseUrl(baseUrl);
		Retrofit retrofit = builder.build();
		return retrofit.create(BillingApiService.class);
	}

	/**
	 * The loop does not break, so when several entries share the name the last one wins. Any
	 * exception is logged and whatever was found before it is returned. A null or empty URL on the
	 * matching entry still leads the caller to its next fallback.
	 */
	private static String getConfiguredBaseUrl() {
		String baseUrl = "";
		try {
			List<SDKConfig.UrlHostConfig> urlHosts = SDKConfigManager.getSDKConfig().urlHosts;
			if (urlHosts != null) {
				for (SDKConfig.UrlHostConfig urlHost : urlHosts) {
					if (TextUtils.equals(urlHost.name, hostConfigName)) {
						if (IxriZaCore.getHttpEnvironment() == OneMTSDKHttpEnvironment.BETA) {
							baseUrl = urlHost.betaUrl;
						} else if (IxriZaCore.getHttpEnvironment() == OneMTSDKHttpEnvironment.DEBUG) {
							baseUrl = urlHost.debugUrl;
						} else {
							baseUrl = urlHost.url;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseUrl;
	}

	/**
	 * reportToKafka calls this each time its generator runs, so each report fetches the service
	 * anew.
	 */
	static BillingReportService createReportService() {
		return IxriZaHttp.getApiService(SdkHttpUrlManager.getBaseUrl(BillingStrings.decode("")), BillingReportService.class);
	}
}
