/* Stand-in for the AppLovin MAX ad SDK's start settings (see AppLovinSdk). */
package com.applovin.sdk;

import android.content.Context;

import java.util.List;

public class AppLovinSdkInitializationConfiguration {

    List<String> testDeviceAdvertisingIds;

    public static Builder builder(String sdkKey, Context context) {
        // The SDK key is dropped here; AppLovin's builder keeps it for initialization.
        return new Builder();
    }

    public static class Builder {
        private final AppLovinSdkInitializationConfiguration configuration = new AppLovinSdkInitializationConfiguration();

        public Builder setMediationProvider(String provider) {
            return this;
        }

        public Builder setTestDeviceAdvertisingIds(List<String> ids) {
            configuration.testDeviceAdvertisingIds = ids;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return configuration;
        }
    }
}
