/*
 * Follows one rewarded ad show. rewardedAd carries an AdvertError, and the other three methods
 * mark when the ad is presented, when it earns its reward and when it is dismissed.
 */
package com.ixriza.sdk.component.advert.base.listener;

import com.ixriza.sdk.component.advert.base.exception.AdvertError;
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd;

public interface OnShowRewardAdCallback {
    void rewardedAd(ADRewardedAd adRewardedAd, AdvertError adError);

    void rewardedAdDidDismiss(ADRewardedAd adRewardedAd);

    void rewardedAdDidPresent(ADRewardedAd adRewardedAd);

    void rewardedAdUserDidEarnReward(ADRewardedAd adRewardedAd);
}
