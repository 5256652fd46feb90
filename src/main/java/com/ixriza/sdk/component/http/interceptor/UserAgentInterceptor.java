package com.ixriza.sdk.component.http.interceptor;

import android.os.Build;

import com.ixriza.sdk.core.IxriZaCore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Names the SDK and the device in the User-Agent of every request. */
public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String userAgent = "IxriZaSDK/" + IxriZaCore.getSdkVersion() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
    }
}
