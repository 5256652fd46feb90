/*
 * A static front for reporting that forwards each call unchanged to the ReportManager singleton,
 * which holds the registered report instances. Every method here returns nothing and keeps no
 * state, so a result or failure can only come back through ReportManager or the listener passed
 * in.
 */
package com.ixriza.sdk.entry;

import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.report.base.ReportManager;

import java.util.Map;

public class IxriZaReport {

    /**
     * The strategy arrives later through the listener, not as a return value.
     */
    public static void fetchAdStrategy(Map<String, Object> params, OnAdvertisingStrategyListener listener) {
        ReportManager.getInstance().fetchAdStrategy(params, listener);
    }

    /**
     * The error name and message are passed through as two separate strings.
     */
    public static void logError(String errorName, String errorMsg) {
        ReportManager.getInstance().reportError(errorName, errorMsg);
    }

    /**
     * Same route as reportEvent: both names end in ReportManager.reportEvent, so a call through
     * either is handled identically.
     */
    public static void logEvent(String eventName, Map<String, String> params) {
        ReportManager.getInstance().reportEvent(eventName, params);
    }

    public static void reportEvent(String eventName, Map<String, String> params) {
        ReportManager.getInstance().reportEvent(eventName, params);
    }

    /**
     * Unlike reportEvent, the caller names the target platforms; with no platforms given, the
     * varargs array is empty rather than null.
     */
    public static void report(String eventName, Map<String, String> params, String... platforms) {
        ReportManager.getInstance().report(eventName, params, platforms);
    }

    /**
     * The amount travels as text, so its format is whatever ReportManager accepts; extraParam
     * takes values of any type, unlike the String maps above.
     */
    public static void reportPurchase(String gross, String currency, Map<String, Object> extraParam) {
        ReportManager.getInstance().reportPurchase(gross, currency, extraParam);
    }

    public static void reportFinishGuide() {
        ReportManager.getInstance().reportFinishGuide();
    }

    public static void reportLevelUp(String level) {
        ReportManager.getInstance().reportLevelUp(level);
    }

    public static void reportStartCheckOut() {
        ReportManager.getInstance().reportStartCheckOut();
    }

    public static void reportCancelPay() {
        ReportManager.getInstance().reportCancelPay();
    }

    public static void reportJoinGroup() {
        ReportManager.getInstance().reportJoinGroup();
    }

    public static void reportAlliance() {
        ReportManager.getInstance().reportAlliance();
    }

    public static void reportPvp() {
        ReportManager.getInstance().reportPvp();
    }

    public static void reportEnterGameStore() {
        ReportManager.getInstance().reportEnterGameStore();
    }

    public static void reportConsumerGold() {
        ReportManager.getInstance().reportConsumerGold();
    }

    public static void reportEnterGiftBagStore() {
        ReportManager.getInstance().reportEnterGiftBagStore();
    }

    public static void reportGetGift() {
        ReportManager.getInstance().reportGetGift();
    }

    public static void reportShare() {
        ReportManager.getInstance().reportShare();
    }
}
