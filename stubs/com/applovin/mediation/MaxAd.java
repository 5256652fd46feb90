/* Stand-in for the AppLovin MAX ad SDK's ad (see ads.MaxRewardedAd). */
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    double getRevenue();

    String getNetworkName();

    String getDspName();

    MaxAdFormat getFormat();
}
