/* Stand-in for the AppLovin MAX ad SDK's error (see ads.MaxRewardedAd). */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
