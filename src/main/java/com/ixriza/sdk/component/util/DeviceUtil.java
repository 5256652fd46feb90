/*
 * Static readers of device identity and display state. The two identifier readers catch any
 * exception, such as a missing permission, and fold it and a null value into an empty string. The
 * rotation reader has no such guard.
 */
package com.ixriza.sdk.component.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtil {

    /** The device's IMEI where the app may read it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // tm is null when the context offers no telephony service; that case and a null IMEI
            // both give "".
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The hardware serial number where the app may read it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber(Context context) {
        try {
            String serial = Build.getSerial();
            return serial == null ? "" : serial;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUserAgent() {
        // An unset http.agent property gives "" rather than null.
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /** The display's rotation (Surface.ROTATION_0 ... ROTATION_270). */
    public static int getScreenRotation(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }
}
