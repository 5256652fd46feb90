package com.ixriza.sdk.component.advert.base.model;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.ixriza.sdk.component.advert.IxriZaAdvert;
import com.ixriza.sdk.component.advert.base.exception.AdvertError;
import com.ixriza.sdk.component.advert.base.listener.OnShowRewardAdCallback;

import java.util.Map;

/** A loaded rewarded ad of one ad unit, for one placement. */
public class ADRewardedAd {
    private final MaxRewardedAd ad;
    private final String placementId;
    private final String uuid;

    public ADRewardedAd(MaxRewardedAd ad, String placementId, String uuid) {
        this.ad = ad;
        this.placementId = placementId;
        this.uuid = uuid;
    }

    public void show(Map<String, String> extra, OnShowRewardAdCallback callback) {
        show(callback, false);
    }

    /** Shows the ad and loads the next one of its unit once it is closed. */
    public void showAndPreload(Map<String, String> extra, OnShowRewardAdCallback callback) {
        show(callback, true);
    }

    private void show(final OnShowRewardAdCallback callback, final boolean preload) {
        ad.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                callback.rewardedAdDidPresent(ADRewardedAd.this);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                callback.rewardedAd(ADRewardedAd.this, new AdvertError(error.getCode(), error.getMessage()));
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                callback.rewardedAdDidDismiss(ADRewardedAd.this);
                if (preload) {
                    IxriZaAdvert.preload(ad.getAdUnitId(), null);
                }
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
                callback.rewardedAdUserDidEarnReward(ADRewardedAd.this);
            }
        });
        ad.showAd(placementId);
    }
}
