package com.ixriza.sdk.core.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixriza.sdk.core.IxriZaCore;

/**
 * Base URLs of the SDK's servers. They come from the setting IXRIZA_SERVER_URL in the manifest's
 * meta-data; every host name is served at that address.
 */
public class SdkHttpUrlManager {

    static final String SERVER_URL = "IXRIZA_SERVER_URL";

    public static String getBaseUrl(String hostName) {
        Context context = IxriZaCore.getApplicationContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString(SERVER_URL, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The monitoring module of a host: each host is its own module. */
    public static String getMonitorModule(String hostTagName) {
        return hostTagName;
    }
}
