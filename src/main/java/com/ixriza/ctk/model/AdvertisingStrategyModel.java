/*
 * Immutable result of an ad-strategy request.
 */
package com.ixriza.ctk.model;

import org.json.JSONObject;

public class AdvertisingStrategyModel {
    /**
     * Every failure path returns this shared instance, so callers may test isSuccess() or compare
     * against ERROR.
     */
    public static final AdvertisingStrategyModel ERROR = new AdvertisingStrategyModel(false, false, null);

    private final boolean success;
    private final boolean match;
    private final JSONObject data;

    public AdvertisingStrategyModel(boolean success, boolean match, JSONObject data) {
        this.success = success;
        this.match = match;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isMatch() {
        return match;
    }

    /**
     * Can be null even when isSuccess() is true, if the reply held no "data" object.
     */
    public JSONObject getData() {
        return data;
    }
}
