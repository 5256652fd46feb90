/*
 * Caches the app's version name from PackageManager; it stays "" until load succeeds.
 */
package com.ixriza.ctk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class BuildInfo {
    private static String versionName = "";

    public static void load(Context context) {
        try {
            // If the package lookup fails, the error is logged and the previous value is kept.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CTKLogUtil.logError(CTKLogUtil.getStackTrace(e));
        }
    }

    public static String getVersionName() {
        return versionName;
    }
}
