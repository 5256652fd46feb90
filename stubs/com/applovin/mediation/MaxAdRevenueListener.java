/* Stand-in for the AppLovin MAX ad SDK's revenue listener (see ads.MaxRewardedAd). */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
