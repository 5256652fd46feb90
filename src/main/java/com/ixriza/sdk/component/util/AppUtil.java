/*
 * Static helpers over the core's application context, package info, threads and activities.
 */
package com.ixriza.sdk.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.widget.activity.BaseActivity;

public class AppUtil {

    public static Context getContext() {
        return IxriZaCore.getApplicationContext();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        try {
            // Returns the installed package's versionName; a package the manager cannot find gives
            // an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void executeOnMainThread(Activity activity, Runnable runnable) {
        // On the main thread the runnable runs inline, before this call returns. From other
        // threads it is handed to the activity's runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            activity.runOnUiThread(runnable);
        }
    }

    public static void closeAllActivities() {
        // Closes the SDK's own activities first, then finishes the game activity if the core holds
        // one.
        BaseActivity.closeAllActivity();
        if (IxriZaCore.getGameActivity() != null) {
            IxriZaCore.getGameActivity().finish();
        }
    }

    public static void exit() {
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
