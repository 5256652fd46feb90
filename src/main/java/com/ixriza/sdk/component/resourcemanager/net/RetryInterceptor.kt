/*
 * When the first response is unsuccessful, this interceptor sleeps retryDelay before each retry
 * and sends the first retry to retryUrl instead of originUrl; it returns the first successful
 * retry, or else the original failed response.
 */
package com.ixriza.sdk.component.resourcemanager.net

import android.os.SystemClock

import kotlin.math.max

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor(
    private val retryCount: Int,
    private val retryDelay: Long,
    private val originUrl: String,
    private val retryUrl: String
) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var response: Response = chain.proceed(request)
        if (!response.isSuccessful) {
            // OkHttp sends no retry while a response is open, so this one is kept with a copy of its body.
            response = response.use { it.newBuilder().body(it.peekBody(Long.MAX_VALUE)).build() }
            // At least one retry runs even if retryCount is zero or negative.
            for (i in 0 until max(1, retryCount)) {
                SystemClock.sleep(retryDelay)
                // The first retry switches the request over to the backup host
                if (i == 0) {
                    // This is a plain text replace; if the result doesn't parse, the request keeps
                    // its old URL.
                    val newUrl = request.url.toString().replace(originUrl, retryUrl)
                    val url = newUrl.toHttpUrlOrNull()
                    if (url != null) {
                        request = request.newBuilder().url(url).build()
                    }
                }
                val retryResponse = chain.proceed(request)
                if (retryResponse.isSuccessful) {
                    return retryResponse
                }
                retryResponse.close()
            }
        }
        return response
    }
}
