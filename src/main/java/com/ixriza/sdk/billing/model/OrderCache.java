/*
 * Serializes a PayInfo to a JSON string with GsonUtil.
 */
package com.ixriza.sdk.billing.model;

import com.ixriza.sdk.core.util.GsonUtil;

public class OrderCache {
    public static String toJson(PayInfo payInfo) {
        return GsonUtil.toJsonStr(payInfo);
    }
}
