package com.ixriza.sdk.core.provider;

/** The core's way into the push module. The push module is not in this build: there is no push token. */
public class PushProvider {

    public static String getPushToken() {
        return null;
    }
}
