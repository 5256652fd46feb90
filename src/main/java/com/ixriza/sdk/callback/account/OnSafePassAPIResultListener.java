/*
 * A callback that receives a success flag and a map payload.
 */
package com.ixriza.sdk.callback.account;

import java.util.Map;

public interface OnSafePassAPIResultListener {

    void OnSafePassAPIResult(boolean success, Map<String, Object> payload);
}
