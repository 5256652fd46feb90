/* Stand-in for the AppLovin MAX ad SDK's reward (see ads.MaxRewardedAd). */
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
