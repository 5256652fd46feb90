/*
 * Builds JSON request bodies for the order server, either from a plain parameter map or from an
 * envelope of topic, event, parameters and PayInfo.
 */
package com.ixriza.sdk.billing.internal.api;

import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.core.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Request bodies of the order server: the parameters as JSON. */
final class RequestParams {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * The whole map is serialized by GsonUtil and sent with the UTF-8 JSON media type.
     */
    static RequestBody build(Map<String, Object> params) {
        return RequestBody.create(GsonUtil.toJsonStr(params), JSON);
    }

    /**
     * Wraps the four values under the keys topic, event, params and payInfo, and null values are
     * put into the map unchanged.
     */
    static RequestBody build(String topic, String eventName, Map<String, Object> params, PayInfo payInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("topic", topic);
        map.put("event", eventName);
        map.put("params", params);
        map.put("payInfo", payInfo);
        return build(map);
    }
}
