package com.ixriza.sdk.report.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the day of the first start; on the 2nd, 3rd and 7th day since then the matching
 * retention event is handed to the callback once.
 */
class RetentionReport {
    private static final String SP_NAME = "ixriza_report_retention";
    private static final String KEY_FIRST_DAY = "first_day";

    interface RetentionCallback {
        void report(String eventName, int day);
    }

    static void checkRetention(Context context, RetentionCallback callback) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        long today = System.currentTimeMillis() / 86400000L;
        long firstDay = sp.getLong(KEY_FIRST_DAY, -1);
        if (firstDay < 0) {
            sp.edit().putLong(KEY_FIRST_DAY, today).apply();
            return;
        }
        int day = (int) (today - firstDay) + 1;
        String eventName = day == IReportInstance.RETENTION_2 ? IReportInstance.EVENT_KEY_RETENTION_2
                : day == IReportInstance.RETENTION_3 ? IReportInstance.EVENT_KEY_RETENTION_3
                : day == IReportInstance.RETENTION_7 ? IReportInstance.EVENT_KEY_RETENTION_7 : null;
        if (eventName != null && !sp.getBoolean(eventName, false)) {
            sp.edit().putBoolean(eventName, true).apply();
            callback.report(eventName, day);
        }
    }
}
