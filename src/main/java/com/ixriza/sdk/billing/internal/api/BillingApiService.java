/*
 * Retrofit declarations for the order server's validation and subscription endpoints. Each method
 * posts a body already built by the caller and emits the server's reply as an SdkHttpResult.
 */
package com.ixriza.sdk.billing.internal.api;

import com.ixriza.sdk.core.http.model.SdkHttpResult;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface BillingApiService {

    @POST("pay/validate")
    Observable<SdkHttpResult> requestValidate(@Body RequestBody body);

    @POST("pay/validate/reward")
    Observable<SdkHttpResult> requestValidateForReward(@Body RequestBody body);

    @POST("pay/validate/subs")
    Observable<SdkHttpResult> requestValidateForSubs(@Body RequestBody body);

    @POST("pay/subs")
    Observable<SdkHttpResult> querySubs(@Body RequestBody body);
}
