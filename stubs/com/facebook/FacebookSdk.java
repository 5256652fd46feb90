/* Stand-in for the Facebook SDK's set-up (the Facebook SDK is not rebuilt here): it takes the settings. */
package com.facebook;

public class FacebookSdk {

    public static void setAutoInitEnabled(boolean enabled) {
    }

    public static void fullyInitialize() {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }
}
