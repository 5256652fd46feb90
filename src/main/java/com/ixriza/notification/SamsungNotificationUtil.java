/*
 * Sends the badge-count broadcast with the app's package and launcher activity; other devices, and
 * apps without a launch intent, get nothing.
 */
package com.ixriza.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Sets the number on the app icon's badge, which Samsung launchers take by broadcast. */
public class SamsungNotificationUtil {

    public static void setBadge(Context context, int count) {
        // The manufacturer check ignores case, so any capitalisation of the name matches.
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The receiver is given the launcher activity's class name, so a launch intent without a
        // component ends the call early.
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
