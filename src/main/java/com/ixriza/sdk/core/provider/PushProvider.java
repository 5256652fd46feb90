package com.ixriza.sdk.core.provider;

/** The core's way into the push module. The push module (FireBasePush) keeps no device token: there is none. */
public class PushProvider {

    public static String getPushToken() {
        return null;
    }
}
