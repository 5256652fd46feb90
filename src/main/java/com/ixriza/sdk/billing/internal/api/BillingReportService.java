/*
 * A Retrofit declaration of the one endpoint that posts a billing report body and emits the
 * server's reply as a KafkaReportHttpResultModel.
 */
package com.ixriza.sdk.billing.internal.api;

import com.ixriza.sdk.report.base.KafkaReportHttpResultModel;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface BillingReportService {

    @POST("pay/report")
    Observable<KafkaReportHttpResultModel> reportToKafka(@Body RequestBody body);
}
