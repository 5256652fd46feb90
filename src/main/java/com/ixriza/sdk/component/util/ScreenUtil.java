/*
 * Any orientation value other than landscape, including undefined, gives false.
 */
package com.ixriza.sdk.component.util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtil {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
