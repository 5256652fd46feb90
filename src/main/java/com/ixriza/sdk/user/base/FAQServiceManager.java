/*
 * Both entry points open the same FAQ screen from the given activity.
 */
package com.ixriza.sdk.user.base;

import android.app.Activity;

import com.ixriza.sdk.entry.OneMTFAQ;

/**
 * The account screens' help buttons open the FAQ.
 */
public class FAQServiceManager {

    public static void showFAQForSetting(Activity activity, String source) {
        OneMTFAQ.showFAQ(activity);
    }

    public static void showFAQForCloseSecurityPwd(Activity activity, String source) {
        OneMTFAQ.showFAQ(activity);
    }
}
