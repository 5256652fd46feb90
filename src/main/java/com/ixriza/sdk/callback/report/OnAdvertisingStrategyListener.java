/*
 * A callback that receives request success, whether a match was found, and JSON data.
 */
package com.ixriza.sdk.callback.report;

import org.json.JSONObject;

public interface OnAdvertisingStrategyListener {
    void onAdvertisingStrategy(boolean isSuccess, boolean isMatch, JSONObject data);
}
