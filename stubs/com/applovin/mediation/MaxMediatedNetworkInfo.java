/* Stand-in for the AppLovin MAX ad SDK's mediated network (see sdk.AppLovinSdk). */
package com.applovin.mediation;

public class MaxMediatedNetworkInfo {
    private final String name;

    public MaxMediatedNetworkInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
