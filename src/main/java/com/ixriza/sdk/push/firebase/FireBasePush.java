package com.ixriza.sdk.push.firebase;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Push over Firebase Cloud Messaging. The sender comes with the app's Firebase settings; the SDK's
 * settings file names it so that a missing one is found at init. Firebase makes the device's push
 * token only while the player consents.
 */
public class FireBasePush {

    private static final FireBasePush INSTANCE = new FireBasePush();

    public static FireBasePush getInstance() {
        return INSTANCE;
    }

    public void init(String pushSenderId, boolean agree) {
        applyConsent(agree);
    }

    public void applyConsent(boolean agree) {
        FirebaseMessaging.getInstance().setAutoInitEnabled(agree);
    }
}
