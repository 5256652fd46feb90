/* Stand-in for the AppLovin MAX ad SDK's configuration (see AppLovinSdk). */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
