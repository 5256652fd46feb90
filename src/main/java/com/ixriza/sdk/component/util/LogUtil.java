/*
 * Static wrappers over android.util.Log under one shared tag; only debug output is gated, and
 * error lines are written whatever the console flag says.
 */
package com.ixriza.sdk.component.util;

import android.util.Log;

/** The SDK's console log; debug lines show only once the console is enabled. */
public class LogUtil {

    private static final String TAG = "IxriZaSDK";
    private static boolean console = false;

    public static void enableConsole(boolean enable) {
        console = enable;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (console) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
