package com.ixriza.ctk.http.report;

import com.ixriza.ctk.util.LogUtil2;

public class ErrorReporter {
    public static void report(String where, Throwable throwable) {
        LogUtil2.logError(where, LogUtil2.getStackTrace(throwable));
    }
}
