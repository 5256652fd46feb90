/*
 * Fetches a URL with a blocking OkHttp call and stores the outcome in the inherited fields: a
 * buffered body stream on success, otherwise "code:message" in errMsg, such as "404:Not Found"; a
 * null URL sets neither.
 */
package com.ixriza.sdk.component.resourcemanager.net

import java.io.BufferedInputStream

import okhttp3.OkHttpClient
import okhttp3.Request

class OkHttpConnectionImpl(private val okHttpClient: OkHttpClient) : AbsConnection() {
    override fun connect(url: String?) {
        url?.let {
            val request = Request.Builder().url(url).build()
            val response = okHttpClient.newCall(request).execute()
            if (response.isSuccessful) {
                responseStream = BufferedInputStream(response.body?.byteStream())
            } else {
                errMsg = "${response.code}:${response.message}"
            }
        }
    }
}
