/*
 * Keeps one process-wide list of IReportInstance objects and sends each game event to every one of
 * them in registration order. Many event methods call the instance's own hook and then, in the
 * same try block, send a big-data event through reportSdkReport with the common table name and the
 * matching event key. A throwing hook therefore also skips that instance's big-data event. Custom
 * events are instead sent by platform through internalReport, and ad-strategy requests go only to
 * IXRIZA instances. Events reach only the instances registered at the time of the call; nothing is
 * queued for instances registered later.
 */
package com.ixriza.sdk.report.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.callback.report.OnDeeplinkListener;
import com.ixriza.sdk.callback.report.bean.IxriZaDataPlatform;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.StringUtil;
import com.ixriza.sdk.component.util.ToastUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.gameplayer.GamePlayerRoleManager;
import com.ixriza.sdk.core.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportManager {

    /**
     * Holder idiom: the single ReportManager is built the first time getInstance touches this
     * class, and JVM class initialization ensures it is created once.
     */
    private static class InstanceHolder {
        private static final ReportManager INSTANCE = new ReportManager();
    }

    /**
     * Stored only for other code to read through getOnDeeplinkListener; this class never invokes
     * it.
     */
    private OnDeeplinkListener onDeeplinkListener;
    /**
     * Registration order is dispatch order, and registerReportInstance keeps the list free of
     * duplicates as judged by equals.
     */
    private List<IReportInstance> reportInstanceList;

    private ReportManager() {
        reportInstanceList = new ArrayList<>();
    }

    public static ReportManager getInstance() {
        return ReportManager.InstanceHolder.INSTANCE;
    }

    /**
     * Delivers a custom event to the instances whose getPlatformName equals the given platform.
     * For any platform other than IXRIZA, the loop stops after the first match that succeeds. If
     * that match throws, the break is skipped and the next match is tried. For IXRIZA, every
     * matching instance gets the event, each inside its own catch.
     */
    private void internalReport(String eventName, Bundle eventParam, IxriZaDataPlatform platform) {
        try {
            if (platform != IxriZaDataPlatform.IXRIZA) {

                for (IReportInstance reportInstance : reportInstanceList) {
                    try {
                        if (reportInstance.getPlatformName() == platform) {
                            reportInstance.reportCustomEvent(eventName, eventParam);
                            break;
                        }
                    } catch (Exception e) {
                        IxriZaLogger.logError("common", e);
                    }
                }
            } else {
                for (IReportInstance reportInstance : reportInstanceList) {
                    try {
                        if (reportInstance.getPlatformName() == platform) {
                            reportInstance.reportCustomEvent(eventName, eventParam);
                        }
                    } catch (Exception e) {
                        IxriZaLogger.logError("common", e);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Copies each entry in as a String extra. A null map gives an empty Bundle, so instances never
     * receive null from the map-based callers.
     */
    private Bundle mapToBundle(Map<String, String> eventParam) {
        Bundle bundle = new Bundle();
        if (eventParam != null) {
            for (Map.Entry<String, String> entry : eventParam.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    /**
     * Only IXRIZA instances are asked. The interface default has an empty body, so an instance
     * that does not override fetchAdStrategy never calls the listener.
     */
    public void fetchAdStrategy(Map<String, Object> paramsMap, OnAdvertisingStrategyListener listener) {
        try {
            for (IReportInstance reportInstance : reportInstanceList) {
                if (reportInstance.getPlatformName() == IxriZaDataPlatform.IXRIZA) {
                    reportInstance.fetchAdStrategy(paramsMap, listener);
                }
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    public void getAdvertisingStrategy(Map<String, Object> paramsMap, OnAdvertisingStrategyListener listener) {
        try {
            for (IReportInstance reportInstance : reportInstanceList) {
                if (reportInstance.getPlatformName() == IxriZaDataPlatform.IXRIZA) {
                    reportInstance.getAdvertisingStrategy(paramsMap, listener);
                }
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }

    }

    public void getAdvertisingStrategy(OnAdvertisingStrategyListener listener) {

        // Passes a null parameter map on to each IXRIZA instance.
        getAdvertisingStrategy(null, listener);
    }

    public OnDeeplinkListener getOnDeeplinkListener() {
        return onDeeplinkListener;
    }

    /**
     * Ignores null and any instance already present by equals, so registering the same object
     * twice still gets it each event only once.
     */
    public void registerReportInstance(IReportInstance instance) {
        if (instance != null) {
            if (!reportInstanceList.contains(instance)) {
                reportInstanceList.add(instance);
            }
        }
    }

    /**
     * Applies the same null and duplicate checks to each element. A null or empty array registers
     * nothing. Duplicates within one call are also dropped, because each add is visible to the
     * next contains check.
     */
    public void registerReportInstance(IReportInstance... instances) {
        if (instances != null) {
            if (instances.length > 0) {
                for (IReportInstance instance : instances) {
                    if (instance != null) {
                        if (!reportInstanceList.contains(instance)) {
                            reportInstanceList.add(instance);
                        }
                    }
                }
            }
        }
    }

    @Deprecated
    public void report(String eventName, Map<String, String> eventParam, String... platforms) {

        // An empty platform list or an empty event name returns before the map is converted, so
        // nothing is reported.
        if (platforms == null || platforms.length == 0) {
            return;
        }

        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // One Bundle is built and shared by every platform in the loop.
        Bundle bundle = mapToBundle(eventParam);

        for (String platform : platforms) {
            // Each platform string is resolved by IxriZaDataPlatform.getIxriZaDataPlatform and
            // sent through internalReport; a platform listed twice gets the event twice.
            internalReport(eventName, bundle, IxriZaDataPlatform.getIxriZaDataPlatform(platform));
        }
    }

    /**
     * There is no catch here, so an exception from an instance reaches the caller and the
     * instances after it are not called.
     */
    public void reportActivate() {
        for (IReportInstance reportInstance : reportInstanceList) {
            reportInstance.reportActivate();
        }
    }

    /**
     * The catch wraps the whole loop, so an exception from one instance skips every instance after
     * it. The methods below that put the try inside the loop keep going instead.
     */
    public void reportAddToCart() {
        try {
            for (IReportInstance reportInstance : reportInstanceList) {
                reportInstance.reportAddToCart();
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    public void reportAlliance() {
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportAlliance();
                reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                        IReportInstance.EVENT_KEY_ALLIANCE);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }

    }

    public void reportCancelPay() {
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportCancelPay();
                reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                        IReportInstance.EVENT_KEY_CANCEL_PAY);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    public void reportChannel(Map<String, Object> paramsMap) {
        try {
            for (IReportInstance reportInstance : reportInstanceList) {
                reportInstance.reportChannel(paramsMap);
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    public void reportClientEvent(String eventName, Map<String, Object> paramsMap) {
        try {
            for (IReportInstance reportInstance : reportInstanceList) {
                reportInstance.reportClientEvent(eventName, paramsMap);
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    public void reportConsumerGold() {
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportConsumerGold();
                reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                        IReportInstance.EVENT_KEY_SPEND_VIRTUAL_CURRENCY);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    /**
     * Sends a custom event by platform, with the same early returns and routing as the map-based
     * report overloads.
     */
    public void reportCustomEvent(String eventName, Map<String, String> eventParam, List<String> platforms) {

        if (platforms == null || platforms.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        Bundle bundle = mapToBundle(eventParam);

        for (String platform : platforms) {
            internalReport(eventName, bundle, IxriZaDataPlatform.getIxriZaDataPlatform(platform));
        }
    }

    public void reportEnterGameStore() {
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportEnterGameStore();
                reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                        IReportInstance.EVENT_KEY_SELECT_CONTENT);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    public void reportEnterGameStore(Map<String, Object> paramsMap) {
        // Serialized once before the loop and reused as "eventargs" in every instance's big-data
        // event.
        String eventArgs = GsonUtil.toJsonStr(paramsMap);
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportEnterGameStore(paramsMap);
                // A fresh map is built for each instance, so one instance changing it cannot
                // affect the next.
                Map<String, Object> map = new HashMap<>();
                map.put("tablename", IReportInstance.BIG_DATA_COMMON_TABLE_NAME);
                map.put("eventname", IReportInstance.EVENT_KEY_SELECT_CONTENT);
                map.put("eventargs", eventArgs);
                reportInstance.reportSdkReport(map);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    public void reportEnterGiftBagStore() {
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportEnterGiftBagStore();
                reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                        IReportInstance.EVENT_KEY_PRESENT_OFFER);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    public void reportError(String errorName, String errorMsg) {
        try {
            for (IReportInstance reportInstance : reportInstanceList) {
                reportInstance.reportError(errorName, errorMsg);
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    public void reportEvent(String eventName, Map<String, String> eventParams) {
        try {
            for (IReportInstance reportInstance : reportInstanceList) {
                reportInstance.reportEvent(eventName, eventParams);
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    public void reportFinishGuide() {
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportFinishGuide();
                reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                        IReportInstance.EVENT_KEY_GUIDE);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    public void reportGetGift() {
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportGetGift();
                reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                        IReportInstance.EVENT_KEY_GET_GIFT);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    public void reportJoinGroup() {
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportJoinGroup();
                reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                        IReportInstance.EVENT_KEY_JOIN_GROUP);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    public void reportLevelUp(String cityLevel) {
        // An empty level returns before any instance is called, so neither the hooks nor the
        // big-data events are sent.
        if (StringUtil.isEmpty(cityLevel))
            return;
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportLevelUp(cityLevel);
                // Each instance gets two big-data events: the base name with the level under
                // "citylvl", then the level appended to the name. For example, level "5" sends
                // "LevelUp" with citylvl "5", then "LevelUp5".
                Map<String, Object> map = new HashMap<>();
                map.put("citylvl", cityLevel);
                map.put("tablename", IReportInstance.BIG_DATA_COMMON_TABLE_NAME);
                map.put("eventname", IReportInstance.EVENT_KEY_LEVEL_UP);
                reportInstance.reportSdkReport(map);
                reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                        IReportInstance.EVENT_KEY_LEVEL_UP + cityLevel);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    /**
     * Only the platform hook is called; login sends no big-data event.
     */
    public void reportLogin() {
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportLogin();
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    public void reportOnline() {
        // Logs how many instances will receive the event.
        LogUtil.d("上报online，上报平台列表数量:" + (reportInstanceList == null ? 0 : reportInstanceList.size()));
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportOnline();
                reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                        IReportInstance.EVENT_KEY_ONLINE);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    /**
     * 默认参数处理
     * @param gross 美元单位的交易金额
     */
    public void reportPay(String gross) {
        // Passes an empty currency, which reportPurchase turns into "USD", and no extra
        // parameters.
        reportPurchase(gross, "", null);
    }

    /**
     * 充值上报
     * @param gross 上报的交易 金额
     * @param currency 上报的 对应的货币类型
     * @param extraParam 上报的其他额外内容
     */
    public void reportPurchase(String gross, String currency, Map<String, Object> extraParam) {
        // A null or empty currency becomes "USD", and that value is what each instance and the
        // big-data event receive.
        if (TextUtils.isEmpty(currency)) {
            currency = "USD";
        }
        try {
            // Only checks that gross parses as a number; the parsed value is discarded and gross
            // is still sent as given. For example, "9.99" passes silently, while "$9.99" or null
            // throws and takes the logging path below.
            Double.valueOf(gross);
        } catch (Exception e) {
            // 金额不是纯数字时记录一条日志，上报仍继续进行
            try {
                // The log record copies extraParam before adding price and currency, so the
                // caller's map is not changed here.
                Map<String, Object> logParamsMap = new HashMap<>();
                if (extraParam !=null) {
                    logParamsMap.putAll(extraParam);
                }
                logParamsMap.put("price", gross);
                logParamsMap.put("currency", currency);
                Map<String, String>  map = new HashMap<>();
                map.put("where", "ReportManager|reportPay");
                map.put("what", GsonUtil.toJsonStr(logParamsMap));
                IxriZaLogger.logInfo("common", "reportPayFailed",
                        map);
            } catch (Throwable throwable) {
                LogUtil.e(Log.getStackTraceString(throwable));
            }
            // The warning toast is shown only when the HTTP environment is not in release mode.
            if ( ! IxriZaCore.isHttpEnvironmentReleaseMode(  )){
                ToastUtil.showToastLong(IxriZaCore.getApplicationContext(),"传入的付费金额有错误，只能是纯数字，不能包含货币字符串！");
            }
        }
        
        // The event arguments are extraParam plus currency, and the effective currency overwrites
        // any "currency" key in extraParam. For example, extraParam {item: a} with currency ""
        // gives {item: a, currency: USD}.
        Map<String, Object> purchaseParams = new HashMap<>();
        if (extraParam != null) {
            purchaseParams.putAll(extraParam);
        }
        purchaseParams.put("currency", currency);
        String eventArgs = GsonUtil.toJsonStr(purchaseParams);
        // Built once, and the same map object goes to every instance's reportSdkReport, unlike
        // reportEnterGameStore, which builds one per instance. It holds the table, the Pay event
        // name, the raw gross under "price" and the JSON arguments.
        Map<String, Object> map
                = new HashMap<>(5, 1f);
        map.put("tablename", IReportInstance.BIG_DATA_COMMON_TABLE_NAME);
        map.put("eventname", IReportInstance.EVENT_KEY_PAY);
        map.put("price", gross);
        map.put("eventargs", eventArgs);
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                // Instances receive the caller's extraParam, not the copy with currency added.
                reportInstance.reportPurchase(gross, currency, extraParam);
                reportInstance.reportSdkReport(map);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    public void reportPvp() {
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportPvp();
                reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                        IReportInstance.EVENT_KEY_POST_SCORE);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    public void reportRegister() {
        LogUtil.d("上报register，上报平台列表数量:" + (reportInstanceList == null ? 0 : reportInstanceList.size()));
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportRegister();
                reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                        IReportInstance.EVENT_KEY_REGISTER);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    public void reportRetentions() {
        // RetentionReport does the retention check and calls back with an event name and a day
        // offset; all reporting happens inside that callback.
        RetentionReport.checkRetention(IxriZaCore.getApplicationContext(), new RetentionReport.RetentionCallback() {
            @Override
            public void report(String eventName, int day) {
                // The first created role's gender is read on every callback; -1 means no gender is
                // known.
                int gender = GamePlayerRoleManager.getFirstCreateRoleGender(IxriZaCore.getApplicationContext());
                for (IReportInstance reportInstance : reportInstanceList) {
                    try {
                        // The day goes to the instance hook, while the callback's event name is
                        // used as the big-data event name.
                        reportInstance.reportRetentions(day);
                        reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                                eventName);
                        // With a known gender such as 1, the gender-specific retention call
                        // follows the common retention events for that instance.
                        if (gender != -1) {
                            // 如果没有性别信息，就不上报这个打点
                            reportInstance.reportRoleGenderRetention(day, gender);
                        }
                        
                    } catch (Exception e) {
                        IxriZaLogger.logError("common", e);
                    }
                }
            }
        });
    }

    public void reportRoleGender(int gender) {
        try {
            for (IReportInstance reportInstance : reportInstanceList) {
                reportInstance.reportRoleGender(gender);
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    public void reportShare() {
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportShare();
                reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                        IReportInstance.EVENT_KEY_SHARE);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    public void reportStartCheckOut() {
        for (IReportInstance reportInstance : reportInstanceList) {
            try {
                reportInstance.reportStartCheckOut();
                reportInstance.reportSdkReport(IReportInstance.BIG_DATA_COMMON_TABLE_NAME,
                        IReportInstance.EVENT_KEY_START_CHECKOUT);
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
        }
    }

    public void reportStartup() {
        try {
            for (IReportInstance reportInstance : reportInstanceList) {
                reportInstance.reportStartup();
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnDeeplinkListener(OnDeeplinkListener listener) {
        this.onDeeplinkListener = listener;
    }

    /**
     * Same checks and routing as the varargs map overload, but takes the platforms as a List.
     */
    @Deprecated
    public void report(String eventName, Map<String, String> eventParam, List<String> platforms) {

        if (platforms == null || platforms.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        Bundle bundle = mapToBundle(eventParam);

        for (String platform : platforms) {
            internalReport(eventName, bundle, IxriZaDataPlatform.getIxriZaDataPlatform(platform));
        }
    }

    /**
     * Bundle overloads skip the map conversion and pass the caller's Bundle straight on, so a null
     * Bundle reaches the matching instances as null.
     */
    @Deprecated
    public void report(String eventName, Bundle eventParam, String... platforms) {

        if (platforms == null || platforms.length == 0) {
            return;
        }

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        for (String platform : platforms) {
            internalReport(eventName, eventParam, IxriZaDataPlatform.getIxriZaDataPlatform(platform));
        }
    }

    /**
     * List form of the Bundle overload, with the same early returns for an empty list or an empty
     * event name.
     */
    @Deprecated
    public void report(String eventName, Bundle eventParam, List<String> platforms) {

        if (platforms == null || platforms.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        for (String platform : platforms) {
            internalReport(eventName, eventParam, IxriZaDataPlatform.getIxriZaDataPlatform(platform));
        }
    }
}
