package com.ixriza.sdk.component.advert.base.util;

/** The ad platforms the SDK loads ads through, by the name reports give them. */
public enum AdvertPlatform {
    ApplovinMax("applovinmax");

    private final String platformName;

    AdvertPlatform(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformName() {
        return platformName;
    }
}
