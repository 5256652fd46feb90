package com.ixriza.sdk.core.provider;

import com.ixriza.sdk.push.firebase.FireBasePush;

/** The core's way into the push module. */
public class PushProvider {

    public static String getPushToken() {
        return FireBasePush.getInstance().getPushToken();
    }
}
