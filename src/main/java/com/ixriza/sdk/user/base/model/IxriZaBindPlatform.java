/*
 * An immutable pair of a platform id and a name. AccountManager fills the name with the account's
 * mobile, and only for platform 3.
 */
package com.ixriza.sdk.user.base.model;

public class IxriZaBindPlatform {

    private final int platformId;
    private final String name;

    public IxriZaBindPlatform(int platformId, String name) {
        this.platformId = platformId;
        this.name = name;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getName() {
        return name;
    }
}
