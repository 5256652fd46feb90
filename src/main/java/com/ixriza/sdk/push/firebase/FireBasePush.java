package com.ixriza.sdk.push.firebase;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Push over Firebase Cloud Messaging. The sender comes with the app's Firebase settings; the SDK's
 * settings file names it so that a missing one is found at init. Firebase makes the device's push
 * token only while the player consents; the token made for the sender is kept.
 */
public class FireBasePush {

    private static final FireBasePush INSTANCE = new FireBasePush();
    private String pushSenderId;
    private volatile String pushToken;

    public static FireBasePush getInstance() {
        return INSTANCE;
    }

    public void init(String pushSenderId, boolean agree) {
        this.pushSenderId = pushSenderId;
        applyConsent(agree);
    }

    public void applyConsent(boolean agree) {
        FirebaseMessaging.getInstance().setAutoInitEnabled(agree);
        pushToken = FirebaseMessaging.getInstance().getToken(pushSenderId);
    }

    public String getPushToken() {
        return pushToken;
    }
}
