/*
 * Stand-in for Firebase Cloud Messaging (Firebase is not part of this build): it keeps whether the
 * app lets it make the device's push token on its own, and makes the token for a sender (this
 * install's id and the sender's) while it may.
 */
package com.google.firebase.messaging;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private volatile boolean autoInitEnabled = true;
    private final String installId = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public String getToken(String senderId) {
        return autoInitEnabled ? installId + ":" + senderId : null;
    }
}
