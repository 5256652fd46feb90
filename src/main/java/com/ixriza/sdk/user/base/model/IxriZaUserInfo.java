/*
 * Immutable user info handed to callbacks. AccountManager fills the original id with the device id
 * and the auth id with the current sign-in's auth id.
 */
package com.ixriza.sdk.user.base.model;

public class IxriZaUserInfo {

    private final String userId;
    private final String originalId;
    private final String authId;

    public IxriZaUserInfo(String userId, String originalId, String authId) {
        this.userId = userId;
        this.originalId = originalId;
        this.authId = authId;
    }

    public String getUserId() {
        return userId;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getAuthId() {
        return authId;
    }
}
