/*
 * An OkHttp interceptor that adds the appId and sdkVersion headers to each request, reading both
 * from IxriZaCore at send time, and then passes the request on.
 */
package com.ixriza.sdk.billing.internal.api;

import android.text.TextUtils;

import com.ixriza.sdk.core.IxriZaCore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Names the game and the SDK on every request to the order server. */
class ParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any earlier value of the same name, so each request carries one value
        // for each of these headers.
        return chain.proceed(chain.request().newBuilder()
                .header("appId", nullToEmpty(IxriZaCore.getGameAppId()))
                .header("sdkVersion", nullToEmpty(IxriZaCore.getSdkVersion()))
                .build());
    }

    /**
     * A missing or empty value becomes an empty string, because OkHttp does not accept a null
     * header value.
     */
    private static String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
