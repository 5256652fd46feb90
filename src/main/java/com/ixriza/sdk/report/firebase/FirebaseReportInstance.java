/*
 * Sends game and SDK events to Firebase Analytics, with each event gated by a flag in the Firebase
 * report config, and after setup logs remote-config prediction flags as events. A lazily created
 * singleton gets its FirebaseAnalytics handle in the constructor. initialize then stores the
 * config and starts a remote-config fetch whose callback fires the prediction events. Every gated
 * report method calls checkConfig first, so initialize must run before any of them or they throw
 * IllegalArgumentException. The consent value passed at setup, and later through applyConsent,
 * switches Firebase collection on or off.
 */
package com.ixriza.sdk.report.firebase;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.callback.report.bean.IxriZaDataPlatform;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.cmp.ICmpHandler;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;
import com.ixriza.sdk.report.base.IReportInstance;
import com.ixriza.sdk.report.base.ReportBaseInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseReportInstance implements IReportInstance, ICmpHandler {
    /**
     * Set only by initialize and null until then, which makes checkConfig throw.
     */
    private SDKConfig.FirebaseReportConfig reportConfig = null;
    private FirebaseAnalytics analytics = null;
    private FirebaseRemoteConfig remoteConfig = null;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile FirebaseReportInstance instance;
    /**
     * Remote config keys read after the fetch completes; filled by initialize.
     */
    private List<String> predictionEvents = new ArrayList<>(3);

    /**
     * The first call runs the constructor, which needs IxriZaCore to already hold the application
     * context.
     */
    public static FirebaseReportInstance getInstance() {
        if (instance == null) {
            synchronized (FirebaseReportInstance.class) {
                if (instance == null) {
                    instance = new FirebaseReportInstance();
                }
            }
        }

        return instance;
    }

    private FirebaseReportInstance() {
        this.analytics = FirebaseAnalytics.getInstance(IxriZaCore.getApplicationContext());
        LogUtil.d("firebase analytics构造函数调用");
    }

    /**
     * Must run before any report method. agree is unboxed, so a null value throws
     * NullPointerException. Defaults are set before fetchAndActivate so that a failed fetch still
     * leaves values to read.
     */
    void initialize(SDKConfig.FirebaseReportConfig firebaseReportConfig, Boolean agree) {
        this.analytics.setAnalyticsCollectionEnabled(agree);
        this.reportConfig = firebaseReportConfig;

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote config flags; each one that is true is logged as an event of the same name
        predictionEvents.add("Will_Churn");
        predictionEvents.add("Will_Tutorial");
        predictionEvents.add("Will_Pay");

        // Outside release, a minimum fetch interval of 0 makes every fetch go to the server
        // instead of reusing cached values.
        if (IxriZaCore.getHttpEnvironment() != OneMTSDKHttpEnvironment.RELEASE) {
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(0)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
        }

        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // The result only affects logging; the flags are read either way, from fetched,
                // previously activated or default values.
                if (task.isSuccessful()) {
                    LogUtil.d("remote config fetch succeed");
                } else {
                    LogUtil.d("remote config fetch failed");
                }

                for (String eventName: predictionEvents) {
                    // A key absent from every source reads as false, so its event is not logged.
                    if (remoteConfig.getBoolean(eventName)) {
                        analytics.logEvent(eventName, new Bundle());
                        LogUtil.d(eventName + " is true");
                    } else {
                        LogUtil.d(eventName + " is false");
                    }
                }
            }
        });
    }

    @Override
    public void getAdvertisingStrategy(Map<String, Object> eventParams, OnAdvertisingStrategyListener listener) {

    }

    @Override
    public void applyConsent(boolean agree) {
        analytics.setAnalyticsCollectionEnabled(agree);
    }

    @Override
    public IxriZaDataPlatform getPlatformName() {
        return IxriZaDataPlatform.FIREBASE;
    }

    @Override
    public void reportAddToCart() {

    }

    @Override
    public void reportActivate() {

    }

    @Override
    public void reportAlliance() {
        // This is the pattern of the gated methods: checkConfig throws if no config is stored,
        // then a false flag skips the event silently.
        checkConfig();
        if (!reportConfig.eventStatus.Alliance)
            return;

        analytics.logEvent("Alliance", null);
    }

    @Override
    public void reportCancelPay() {
        checkConfig();
        if (!reportConfig.eventStatus.CancelPay)
            return;

        analytics.logEvent("CancelPay", null);
    }

    @Override
    public void reportChannel(Map<String, Object> map) {

    }

    @Override
    public void reportClientEvent(String eventName, Map<String, Object> map) {

    }

    @Override
    public void reportConsumerGold() {
        checkConfig();
        if (!reportConfig.eventStatus.ConsumerGold)
            return;

        // The ConsumerGold flag maps to the Firebase name spend_virtual_currency; several methods
        // log under names that differ from their flag.
        analytics.logEvent("spend_virtual_currency", null);
    }

    @Override
    public void reportCustomEvent(String eventName, Bundle eventParams) {
        // Gated by no event flag; only checkConfig applies, and the caller's name and Bundle pass
        // straight through.
        checkConfig();
        analytics.logEvent(eventName, eventParams);
    }

    @Override
    public void reportEnterGameStore() {
        reportEnterGameStore(null);
    }

    @Override
    public void reportEnterGameStore(Map<String, Object> eventParams) {
        checkConfig();
        if (!reportConfig.eventStatus.EnterGameStore)
            return;

        // Stays null when the map is null or empty, so select_content is logged with no
        // parameters.
        Bundle bundle = null;
        if (eventParams != null && eventParams.size() > 0) {
            bundle = new Bundle();
            // Values must be Strings or the cast throws ClassCastException; missing or empty ones
            // are left out of the bundle.
            String content = (String) eventParams.get("content");
            String contentId = (String) eventParams.get("contentid");
            String contentType = (String) eventParams.get("contenttype");
            String currency = (String) eventParams.get("currency");

            if (!TextUtils.isEmpty(content)) {
                // Custom key; the other three map to Firebase standard parameter names, e.g.
                // contentid "sku1" becomes item_id "sku1".
                bundle.putString("content", content);
            }

            if (!TextUtils.isEmpty(contentId)) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentId);
            }

            if (!TextUtils.isEmpty(contentType)) {
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            }

            if (!TextUtils.isEmpty(currency)) {
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            }
        }

        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void reportEnterGiftBagStore() {
        checkConfig();
        if (!reportConfig.eventStatus.EnterGiftBagStore)
            return;

        analytics.logEvent("present_offer", null);
    }

    @Override
    public void reportError(String errorCode, String errorMsg) {

    }

    @Override
    public void reportEvent(String eventName, Map<String, String> eventParams) {

    }

    @Override
    public void reportFinishGuide() {
        checkConfig();
        if (!reportConfig.eventStatus.FinishGuide)
            return;

        analytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
    }

    @Override
    public void reportGetGift() {
        checkConfig();
        if (!reportConfig.eventStatus.GetGift)
            return;

        analytics.logEvent("GetGift", null);
    }

    @Override
    public void reportJoinGroup() {
        checkConfig();
        if (!reportConfig.eventStatus.JoinGroup)
            return;

        analytics.logEvent(FirebaseAnalytics.Event.JOIN_GROUP, null);
    }

    @Override
    public void reportLevelUp(String level) {
        checkConfig();
        if (!reportConfig.eventStatus.LevelUp)
            return;

        // Logs two events: for level "5", a standard level_up with level=5, then a custom LevelUp5
        // event.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.LEVEL, level);
        analytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);

        analytics.logEvent("LevelUp" + level, null);
    }

    @Override
    public void reportLogin() {

    }

    @Override
    public void reportOnline() {
        checkConfig();
        if (!reportConfig.eventStatus.Online)
            return;

        analytics.logEvent("Online", null);
    }

    @Override
    public void reportPay(String price) {
        // Uses a fixed USD currency and no extra parameters.
        reportPurchase(price, "USD", null);
    }

    @Override
    public void reportPurchase(String price, String currency, Map<String, Object> eventParams) {
        checkConfig();
        if (!reportConfig.eventStatus.Pay)
            return;

        Bundle bundle = new Bundle();
        // Stays 0.0 when price is null or not a number, since the parse exception is caught;
        // "4.99" gives 4.99.
        double doublePrice = 0.0;
        try {
            doublePrice = Double.valueOf(price);
        } catch (Exception e) {

        }
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, doublePrice);
        // A null or empty currency falls back to USD.
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, TextUtils.isEmpty(currency) ? "USD" : currency);
        if (eventParams != null && eventParams.size() > 0) {
            // productid goes to item_id and pricelevel to content_type, each only when non-empty;
            // the values must be Strings.
            String productId = (String) eventParams.get("productid");
            String priceLevel = (String) eventParams.get("pricelevel");
            if (!TextUtils.isEmpty(productId)) {
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
            }
            if (!TextUtils.isEmpty(priceLevel)) {
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, priceLevel);
            }
        }

        analytics.logEvent("Pay", bundle);
    }

    @Override
    public void reportPvp() {
        checkConfig();
        if (!reportConfig.eventStatus.Pvp)
            return;

        analytics.logEvent("PostScore", null);
    }

    @Override
    public void reportRegister() {
        checkConfig();
        if (!reportConfig.eventStatus.Register)
            return;

        analytics.logEvent("Register", null);
    }

    @Override
    public void reportRetentions(int days) {
        checkConfig();
        // Only RETENTION_2, RETENTION_3 and RETENTION_7 map to events, each behind its own flag;
        // any other day count logs nothing.
        switch (days) {
            case RETENTION_2:
                if (reportConfig.eventStatus.Day2Active) {
                    analytics.logEvent("Day2Active", null);
                }
                break;
            case RETENTION_3:
                if (reportConfig.eventStatus.Day3Active) {
                    analytics.logEvent("Day3Active", null);
                }
                break;
            case RETENTION_7:
                if (reportConfig.eventStatus.Day7Active) {
                    analytics.logEvent("Day7Active", null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void reportRoleGender(int gender) {
        checkConfig();
        // A gender other than these two values logs nothing.
        if (gender == ReportBaseInfoUtils.GENDER_MALE) {
            if (reportConfig.eventStatus.MaleFirstOnline) {
                analytics.logEvent("MaleFirstOnline", null);
            }
        } else if (gender == ReportBaseInfoUtils.GENDER_FEMALE) {
            if (reportConfig.eventStatus.FemaleFirstOnline) {
                analytics.logEvent("FemaleFirstOnline", null);
            }
        }
    }

    @Override
    public void reportRoleGenderRetention(int days, int gender) {
        checkConfig();
        // ReportBaseInfoUtils picks the event name from days, gender and the flags; a null or
        // empty name means nothing is logged.
        String eventName = ReportBaseInfoUtils.roleGenderRetentionEventName(days, gender, reportConfig.eventStatus);
        if (!TextUtils.isEmpty(eventName)) {
            analytics.logEvent(eventName, null);
        }
    }

    @Override
    public void reportShare() {
        checkConfig();
        if (!reportConfig.eventStatus.Share)
            return;

        analytics.logEvent(FirebaseAnalytics.Event.SHARE, null);
    }

    @Override
    public void reportStartCheckOut() {
        checkConfig();
        if (!reportConfig.eventStatus.StartCheckOut)
            return;

        analytics.logEvent("InitiatedCheckout", null);
    }

    @Override
    public void reportStartup() {

    }

    @Override
    public void reportSdkReport(String tableName, String eventName) {

    }

    @Override
    public void reportSdkReport(Map<String, Object> eventParams) {

    }

    /**
     * Guards the report methods against use before initialize, or with a config that lacks
     * eventStatus.
     */
    private void checkConfig() {
        if (reportConfig == null || reportConfig.eventStatus == null) {
            throw new IllegalArgumentException("请检查onemt-sdk-config.json配置文件的report.firebase内容是否正确！");
        }
    }
}
