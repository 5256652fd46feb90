/*
 * Writes a place tag and the throwable's stack trace to the CTK error log.
 */
package com.ixriza.ctk.http.report;

import com.ixriza.ctk.util.CTKLogUtil;

public class ErrorReporter {
    public static void report(String where, Throwable throwable) {
        CTKLogUtil.logError(where, CTKLogUtil.getStackTrace(throwable));
    }
}
