/*
 * Fetches a URL with a blocking OkHttp call and stores the outcome in the inherited fields: a
 * buffered body stream on success, otherwise "code:message" in errMsg, such as "404:Not Found", or
 * the error of a call that got no answer; a null URL sets neither.
 */
package com.ixriza.sdk.component.resourcemanager.net

import java.io.BufferedInputStream
import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request

class OkHttpConnectionImpl(private val okHttpClient: OkHttpClient) : AbsConnection() {
    override fun connect(url: String?) {
        url?.let {
            val request = Request.Builder().url(url).build()
            // The connection is shared: a failed call must not leave the previous call's stream.
            responseStream = null
            val response = try {
                okHttpClient.newCall(request).execute()
            } catch (e: IOException) {
                errMsg = e.toString()
                return
            }
            if (response.isSuccessful) {
                responseStream = BufferedInputStream(response.body?.byteStream())
            } else {
                errMsg = "${response.code}:${response.message}"
                response.close()
            }
        }
    }
}
