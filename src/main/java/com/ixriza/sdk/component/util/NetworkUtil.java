package com.ixriza.sdk.component.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    /** The name of the SIM's network operator, "" when there is none. */
    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
