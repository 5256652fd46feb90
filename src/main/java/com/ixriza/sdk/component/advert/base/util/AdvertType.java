package com.ixriza.sdk.component.advert.base.util;

/** The ad forms, by the name reports give them. */
public enum AdvertType {
    Reward("RewardedAd");

    private final String adType;

    AdvertType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
