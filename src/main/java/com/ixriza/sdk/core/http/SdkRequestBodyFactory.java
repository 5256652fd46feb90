package com.ixriza.sdk.core.http;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Request bodies of the SDK's servers: the parameters as JSON. */
public class SdkRequestBodyFactory {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static RequestBody createRequestBody(Map<String, Object> params) {
        return RequestBody.create(SdkHttpUtil.mapToJsonStr(params), JSON);
    }
}
