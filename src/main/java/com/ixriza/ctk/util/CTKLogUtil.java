/*
 * Decides whether to log from per-level flags that are read once from Log.isLoggable for the
 * shared TAG when the class loads, and turns a Throwable into stack-trace text. The one-argument
 * log methods pass a null sub tag to their two-argument forms. The error, info and warn forms also
 * require CTKLibrary's debug mode, while debug and verbose check only their level flag.
 */
package com.ixriza.ctk.util;

import android.text.TextUtils;
import android.util.Log;

import com.ixriza.ctk.CTKLibrary;

public class CTKLogUtil {

    /**adb shell setprop log.tag.OneMTCTK [Type]
     * 编辑属性内容
     */
    public static String TAG = "OneMTCTK";

    /**
     * Set only in the static block and never refreshed, so a changed log property is seen only
     * after the class loads again in a new process.
     */
    private static boolean verboseEnabled;
    private static boolean debugEnabled;
    private static boolean infoEnabled;
    private static boolean warnEnabled;
    private static boolean errorEnabled;

    static {
        // Each level is queried in its own try block, so a failure on one level leaves only that
        // flag false.
        try {
            verboseEnabled = Log.isLoggable(TAG, Log.VERBOSE);
        } catch (Exception e) {
            verboseEnabled = false;
        }

        try {
            debugEnabled = Log.isLoggable(TAG, Log.DEBUG);
        } catch (Exception e) {
            debugEnabled = false;
        }

        try {
            infoEnabled = Log.isLoggable(TAG, Log.INFO);
        } catch (Exception e) {
            infoEnabled = false;
        }

        try {
            warnEnabled = Log.isLoggable(TAG, Log.WARN);
        } catch (Exception e) {
            warnEnabled = false;
        }

        try {
            errorEnabled = Log.isLoggable(TAG, Log.ERROR);
        } catch (Exception e) {
            errorEnabled = false;
        }
    }

    public static void logDebug(String message) {
        // A null sub tag is treated the same as an empty one by the TextUtils.isEmpty check in the
        // two-argument form.
        logDebug(null, message);
    }

    public static void logError(String message) {
        logError(null, message);
    }

    public static void logInfo(String message) {
        logInfo(null, message);
    }

    public static void logVerbose(String message) {
        logVerbose(null, message);
    }

    public static void logWarn(String message) {
        logWarn(null, message);
    }

    // no log output is written; only the sub tag is checked
    public static void logDebug(String subTag, String message) {
        if (debugEnabled) {
            TextUtils.isEmpty(subTag);
        }
    }

    public static void logError(String subTag, String message) {
        // Error output needs both the property level and the library's debug mode, whereas debug
        // and verbose depend on the property level alone.
        if (errorEnabled && CTKLibrary.getInstance().isDebug()) {
            TextUtils.isEmpty(subTag);
        }
    }

    public static void logInfo(String subTag, String message) {
        if (infoEnabled && CTKLibrary.getInstance().isDebug()) {
            TextUtils.isEmpty(subTag);
        }
    }

    public static void logVerbose(String subTag, String message) {
        if(verboseEnabled) {
            // Splits the message into chunks of 3500 characters. For example, 7200 characters give
            // totalCount 3, with chunks [0,3500), [3500,7000) and [7000,7200). An exact multiple
            // such as 7000 also gives 3, and the last chunk is the empty range [7000,7000).
            int partSize = 3500;
            int totalCount = (message.length() / partSize) + 1;
            for (int i = 0; i < totalCount; i++) {
                TextUtils.isEmpty(subTag);
                message.substring(i * partSize, (i + 1) * partSize > message.length() ? message.length() : (i + 1) * partSize);
            }
        }
    }

    public static void logWarn(String subTag, String message) {
        if (warnEnabled && CTKLibrary.getInstance().isDebug()) {
            TextUtils.isEmpty(subTag);
        }
    }

    /**
     * Returns an empty string for null and otherwise Log's stack-trace text. If that call throws,
     * it falls back to the throwable's message, which may be null.
     */
    public static String getStackTrace(Throwable throwable) {
        String stackTrace = "";
        if (null == throwable) {
            return stackTrace;
        }
        try {
            stackTrace = Log.getStackTraceString(throwable);
        } catch (Exception ex) {
            stackTrace = throwable.getMessage();
        }
        return stackTrace;
    }
}
