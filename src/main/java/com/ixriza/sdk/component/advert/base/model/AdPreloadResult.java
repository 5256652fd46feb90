package com.ixriza.sdk.component.advert.base.model;

public class AdPreloadResult {
    private final String adUnitId;
    private final boolean success;

    public AdPreloadResult(String adUnitId, boolean success) {
        this.adUnitId = adUnitId;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
