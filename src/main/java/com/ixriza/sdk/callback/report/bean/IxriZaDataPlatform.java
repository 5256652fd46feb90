/*
 * Names of the data platforms, with a case-insensitive lookup from a name to its constant.
 */
package com.ixriza.sdk.callback.report.bean;

public enum IxriZaDataPlatform {
    IXRIZA("ixriza"),
    ADJUST("adjust"),
    FACEBOOK("facebook"),
    FIREBASE("firebase");

    private final String name;

    IxriZaDataPlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null for an unknown name, and also for null, since equalsIgnoreCase(null) is false;
     * for example, "Adjust" gives ADJUST.
     */
    public static IxriZaDataPlatform getIxriZaDataPlatform(String name) {
        for (IxriZaDataPlatform platform : values()) {
            if (platform.name.equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return null;
    }
}
