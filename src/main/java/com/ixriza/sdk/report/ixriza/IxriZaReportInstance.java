/*
 * Implements the report interface by forwarding each call to the CTK library singleton,
 * repackaging arguments as maps where CTK takes maps. One shared instance serves the whole app.
 * init hands CTK the game's app id, key and channel from IxriZaCore. Events with no CTK
 * counterpart are empty methods, so calls such as reportPay or reportRegister reach no platform
 * through this class.
 */
package com.ixriza.sdk.report.ixriza;

import android.app.Application;
import android.os.Bundle;

import com.ixriza.ctk.CTKLibrary;
import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.callback.report.bean.IxriZaDataPlatform;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.report.base.IReportInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own data platform: every report goes to the CTK event log. The named game events
 * reach CTK as the big-data record ReportManager sends beside them (reportSdkReport).
 */
public class IxriZaReportInstance implements IReportInstance {
    private static final IxriZaReportInstance INSTANCE = new IxriZaReportInstance();

    public static IxriZaReportInstance getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        CTKLibrary.getInstance().initCTK(application, IxriZaCore.getGameAppId(), IxriZaCore.getGameAppKey(),
                IxriZaCore.getGameChannel());
    }

    /**
     * Wraps the table and event names in a map under the keys tablename and eventname. It then
     * goes through the map overload, so both overloads reach CTK in the same shape.
     */
    @Override
    public void reportSdkReport(String tableName, String eventName) {
        Map<String, Object> map = new HashMap<>();
        map.put("tablename", tableName);
        map.put("eventname", eventName);
        reportSdkReport(map);
    }

    @Override
    public void reportSdkReport(Map<String, Object> paramsMap) {
        CTKLibrary.getInstance().reportSdkReport(paramsMap);
    }

    @Override
    public void reportChannel(Map<String, Object> paramsMap) {
        CTKLibrary.getInstance().reportChannel(paramsMap);
    }

    @Override
    public void reportClientEvent(String eventName, Map<String, Object> paramsMap) {
        CTKLibrary.getInstance().reportClient(eventName, paramsMap);
    }

    /**
     * Activation, login and startup each send a fresh empty map, so CTK receives no extra fields
     * for them.
     */
    @Override
    public void reportActivate() {
        CTKLibrary.getInstance().reportActivate(new HashMap<>());
    }

    /**
     * The error type and content become a two-key map that is logged as a CTK error rather than as
     * an event.
     */
    @Override
    public void reportError(String type, String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("content", content);
        CTKLibrary.getInstance().logError(map);
    }

    @Override
    public void reportEvent(String eventName, Map<String, String> params) {
        // A null params map stays null. Otherwise it is copied into a new Map<String, Object>,
        // because a Map<String, String> cannot be passed where object values are expected.
        CTKLibrary.getInstance().logEvent(eventName, params == null ? null : new HashMap<String, Object>(params));
    }

    /**
     * Each Bundle entry is copied with its raw object value. A null Bundle yields an empty map, so
     * CTK still receives the event name.
     */
    @Override
    public void reportCustomEvent(String event, Bundle params) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                map.put(key, params.get(key));
            }
        }
        CTKLibrary.getInstance().logEvent(event, map);
    }

    @Override
    public void reportLogin() {
        CTKLibrary.getInstance().reportLogin(new HashMap<>());
    }

    /**
     * The online report carries only the game player id, read from IxriZaCore at call time.
     */
    @Override
    public void reportOnline() {
        Map<String, Object> map = new HashMap<>();
        map.put("gameuserid", IxriZaCore.getGamePlayerId());
        CTKLibrary.getInstance().reportOnline(map);
    }

    @Override
    public void reportStartup() {
        CTKLibrary.getInstance().reportStartup(new HashMap<>());
    }

    /**
     * Both strategy calls unwrap CTK's result model into the listener's three arguments: success,
     * match and data. They differ only in the CTK method they invoke.
     */
    @Override
    public void getAdvertisingStrategy(Map<String, Object> paramsMap, OnAdvertisingStrategyListener listener) {
        CTKLibrary.getInstance().getAdvertisingStrategy(paramsMap,
                model -> listener.onAdvertisingStrategy(model.isSuccess(), model.isMatch(), model.getData()));
    }

    @Override
    public void fetchAdStrategy(Map<String, Object> map, OnAdvertisingStrategyListener listener) {
        CTKLibrary.getInstance().fetchAdStrategy(map,
                model -> listener.onAdvertisingStrategy(model.isSuccess(), model.isMatch(), model.getData()));
    }

    @Override
    public IxriZaDataPlatform getPlatformName() {
        return IxriZaDataPlatform.IXRIZA;
    }

    /**
     * These events have no CTK mapping, so the calls are accepted and dropped.
     */
    @Override public void reportAddToCart() {}
    @Override public void reportAlliance() {}
    @Override public void reportCancelPay() {}
    @Override public void reportConsumerGold() {}
    @Override public void reportEnterGameStore() {}
    @Override public void reportEnterGameStore(Map<String, Object> paramsMap) {}
    @Override public void reportEnterGiftBagStore() {}
    @Override public void reportFinishGuide() {}
    @Override public void reportGetGift() {}
    @Override public void reportJoinGroup() {}
    @Override public void reportLevelUp(String cityLv) {}
    @Override public void reportPay(String price) {}
    @Override public void reportPurchase(String value, String currency, Map<String, Object> extraParam) {}
    @Override public void reportPvp() {}
    @Override public void reportRegister() {}
    @Override public void reportRetentions(int days) {}
    @Override public void reportRoleGender(int gender) {}
    @Override public void reportRoleGenderRetention(int days, int gender) {}
    @Override public void reportShare() {}
    @Override public void reportStartCheckOut() {}
}
