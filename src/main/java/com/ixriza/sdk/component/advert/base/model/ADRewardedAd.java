package com.ixriza.sdk.component.advert.base.model;

import com.ixriza.sdk.component.advert.base.listener.OnShowRewardAdCallback;

import java.util.Map;

/**
 * A loaded rewarded ad of one ad unit, as an ad platform wraps it: what it rewards, the ad source it
 * came from, and its show. An ad is shown once; hasPlayed marks it from then on.
 */
public abstract class ADRewardedAd {
    private final String adUnitID;
    private final String adItem;
    private final int adAmount;
    private final String adSourceName;
    private final String adSourceInstanceName;
    private boolean hasPlayed;

    public ADRewardedAd(String adUnitID, String adItem, int adAmount, String adSourceName, String adSourceInstanceName) {
        this.adUnitID = adUnitID;
        this.adItem = adItem;
        this.adAmount = adAmount;
        this.adSourceName = adSourceName;
        this.adSourceInstanceName = adSourceInstanceName;
    }

    public String getAdUnitID() {
        return adUnitID;
    }

    /** The reward's name. */
    public String getAdItem() {
        return adItem;
    }

    /** The reward's amount. */
    public Integer getAdAmount() {
        return adAmount;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public String getAdSourceInstanceName() {
        return adSourceInstanceName;
    }

    public boolean isHasPlayed() {
        return hasPlayed;
    }

    public boolean getHasPlayed() {
        return hasPlayed;
    }

    public void setHasPlayed(boolean hasPlayed) {
        this.hasPlayed = hasPlayed;
    }

    /** The ad form, e.g. rewarded. */
    public abstract String getAdForm();

    /** The ad network the ad came from. */
    public abstract String getAdNetworkClassName();

    /** The ad platform that loaded it. */
    public abstract String getAdPlatform();

    public abstract boolean isLoaded();

    public abstract void show(Map<String, ? extends Object> ext, OnShowRewardAdCallback callback);

    /** Shows the ad and loads the next one of its unit once it is closed. */
    public abstract void showAndPreload(Map<String, ? extends Object> ext, OnShowRewardAdCallback callback);
}
