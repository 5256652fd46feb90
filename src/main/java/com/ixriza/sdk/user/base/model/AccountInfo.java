/*
 * Built from the data object of a successful account response plus the device id that the caller
 * supplies. Missing fields fall back to empty strings, false, or an empty platforms object, so no
 * getter fails on a sparse response. Per-platform names are looked up by fixed keys in the
 * platforms object.
 */
package com.ixriza.sdk.user.base.model;

import org.json.JSONObject;

/**
 * The signed-in account as the account server describes it: its id, this sign-in's auth id, the
 * device it signed in from, whether it is bound (has a password) and the platforms bound to it.
 */
public class AccountInfo {

    private final String userId;
    private final String authId;
    private final String deviceId;
    private final boolean bound;
    private final JSONObject platforms;

    public AccountInfo(JSONObject data, String deviceId) {
        this.userId = data.optString("userId");
        this.authId = data.optString("authId");
        this.bound = data.optBoolean("bound");
        this.platforms = data.optJSONObject("platforms") != null ? data.optJSONObject("platforms") : new JSONObject();
        this.deviceId = deviceId;
    }

    /**
     * Returns null rather than an empty string when the key is missing, so a missing platform
     * reads as unbound. A key present with an empty string still counts as bound.
     */
    private String platformName(String platform) {
        return platforms.optString(platform, null);
    }

    public String getUserId() {
        return userId;
    }

    public String getAuthId() {
        return authId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Normal user, guest and channel binding all read the one bound flag, so a bound account is
     * never a guest.
     */
    public boolean isNormalUser() {
        return bound;
    }

    public boolean isGuest() {
        return !bound;
    }

    public boolean hasBoundToChannel() {
        return bound;
    }

    public boolean hasBoundEmail() {
        return getName() != null;
    }

    public boolean hasBoundMobile() {
        return getMobile() != null;
    }

    /**
     * True once any platform key exists, email and mobile included.
     */
    public boolean hasBoundOtherThirdParty() {
        return platforms.length() > 0;
    }

    public boolean isShowRedDot() {
        return false;
    }

    public String getName() {
        return platformName("email");
    }

    public String getFacebookName() {
        return platformName("facebook");
    }

    public String getGoogleName() {
        return platformName("google");
    }

    public String getInstagramName() {
        return platformName("instagram");
    }

    public String getQqName() {
        return platformName("qq");
    }

    public String getWechatName() {
        return platformName("wechat");
    }

    public String getTwitterName() {
        return platformName("twitter");
    }

    public String getMobile() {
        return platformName("mobile");
    }

    public String getHuaWeiName() {
        return platformName("huawei");
    }
}
