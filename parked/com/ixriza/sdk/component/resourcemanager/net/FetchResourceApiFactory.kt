/*
 * Builds the resource client: invoking the object runs a SingleHttpConfig chain that adds
 * body-level HTTP logging, a retry interceptor, the SDK packet interceptor, a per-call
 * HttpEventListener tagged "resource" and a network analysis interceptor, then sets Api.baseUrl
 * and creates an IApi implementation.
 */
package com.ixriza.sdk.component.resourcemanager.net

import com.ixriza.sdk.component.http.config.SingleHttpConfig
import com.ixriza.sdk.core.http.HttpEventListener
import com.ixriza.sdk.core.http.NetworkAnalysisInterceptor
import com.ixriza.sdk.core.http.SdkPacketInterceptor
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.logging.HttpLoggingInterceptor

internal object FetchResourceApiFactory : () -> IApi {
    override fun invoke(): IApi {
        return SingleHttpConfig.getInstance()
            .addInterceptor(
                HttpLoggingInterceptor().setLevel(
                    HttpLoggingInterceptor.Level.BODY
                )
            )
            .addInterceptor(RetryInterceptor(1,5000, Api.baseUrl, Api.retryUrl))
            .addInterceptor(SdkPacketInterceptor())
            .addEventListenerFactory(object : EventListener.Factory {
                override fun create(call: Call): EventListener {
                    return HttpEventListener("resource")
                }
            })
            .addInterceptor(NetworkAnalysisInterceptor())
            .baseUrl(Api.baseUrl)
            .createApi(IApi::class.java)
    }
}
