/*
 * Immutable pair of a sign-in platform name and its numeric id; ThirdPartyViewModel looks up the
 * id by the name, and ThirdPartyAdapter lists the name.
 */
package com.ixriza.sdk.user.base.model;

public class LoginTypeInfo {

    private final String platform;
    private final int platformId;

    public LoginTypeInfo(String platform, int platformId) {
        this.platform = platform;
        this.platformId = platformId;
    }

    public String getPlatform() {
        return platform;
    }

    public int getPlatformId() {
        return platformId;
    }
}
