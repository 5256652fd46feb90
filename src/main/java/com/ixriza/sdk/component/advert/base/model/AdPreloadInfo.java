package com.ixriza.sdk.component.advert.base.model;

public class AdPreloadInfo {
    private final String adUnitId;

    public AdPreloadInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
