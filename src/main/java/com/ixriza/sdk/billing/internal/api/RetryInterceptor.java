/*
 * An OkHttp interceptor that repeats the same request when the call throws an IOException, so each
 * request is tried at most twice.
 */
package com.ixriza.sdk.billing.internal.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** A request that fails to connect is sent once more. */
class RetryInterceptor implements Interceptor {

    private static final int MAX_RETRIES = 1;

    @Override
    public Response intercept(Chain chain) throws IOException {
        int retries = 0;
        while (true) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                // On the first failure 0 >= 1 is false, so the count becomes 1 and the loop
                // repeats; on the second failure 1 >= 1 is true and the error is rethrown.
                if (retries++ >= MAX_RETRIES) {
                    throw e;
                }
            }
        }
    }
}
