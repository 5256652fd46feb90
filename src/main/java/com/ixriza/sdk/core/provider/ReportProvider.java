/*
 * Each call fetches the ReportManager singleton afresh and forwards to it unchanged.
 */
package com.ixriza.sdk.core.provider;

import com.ixriza.sdk.report.base.ReportManager;

/** The core's way into the report module. */
public class ReportProvider {

    public static void reportOnline() {
        ReportManager.getInstance().reportOnline();
    }

    public static void reportRetention() {
        // Forwards to the plural reportRetentions.
        ReportManager.getInstance().reportRetentions();
    }

    public static void reportStartup() {
        ReportManager.getInstance().reportStartup();
    }
}
