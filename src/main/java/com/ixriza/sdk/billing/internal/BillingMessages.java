/*
 * Maps numeric billing result codes to localized string resources and turns them into display
 * text. init must run before getMessage, since it stores the application and a weak reference to
 * the activity. getMessage uses the activity's resources while the activity is still reachable and
 * falls back to the application's otherwise. Any failure during lookup yields an empty string
 * rather than an exception.
 */
package com.ixriza.sdk.billing.internal;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.ixriza.sdk.billing.R;
import com.ixriza.sdk.billing.BillingStrings;

import java.lang.ref.WeakReference;

class BillingMessages {

    private static SparseIntArray messageMap = new SparseIntArray();
    private static Application application;
    private static WeakReference<Activity> currentActivity;

    static {
        messageMap.put(0, R.string.sdk_pay_success);
        messageMap.put(1, R.string.sdk_pay_no_find_product);
        messageMap.put(2, R.string.sdk_pay_user_cancel);
        messageMap.put(3, R.string.sdk_pay_fail);
        messageMap.put(4, R.string.sdk_pay_fail);
        messageMap.put(5, R.string.sdk_pay_fail);
        messageMap.put(6, R.string.sdk_pay_server_error);
        messageMap.put(7, R.string.sdk_pay_fail);
        messageMap.put(100, R.string.sdk_pay_fail);
        messageMap.put(8, R.string.sdk_pay_subs_already_owned);
        messageMap.put(10, R.string.sdk_pay_fail);
    }

    public static void init(Activity activity){
        application = activity.getApplication();
        currentActivity = new WeakReference<>(activity);
    }

    static String getMessage(int code) {
        String message = "";
        // An unmapped code makes SparseIntArray return 0, which getString rejects; the catch below
        // then leaves the message empty, so callers get an empty string.
        int messageResId = messageMap.get(code);
        try {
            message = (currentActivity.get() == null ? application : currentActivity.get()).getResources().getString(messageResId);
            if (messageResId == R.string.sdk_pay_fail) {
                message = message.replace(BillingStrings.decode(""), "" + code);
            }
        } catch (Exception e) {
        }
        return TextUtils.isEmpty(message) ? "" : message;
    }
}
