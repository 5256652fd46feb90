/*
 * Forwards the SDK's reporting calls to the Facebook app events logger, with each event gated by a
 * boolean flag in the facebook report config's eventStatus. initSdk must run first: it sets up the
 * Facebook SDK, stores the config and creates the FacebookEventSender. Every reporting method that
 * sends anything first passes through checkConfig, which throws when no config is stored, and only
 * then uses logger. Consent, given in initSdk or later in applyConsent, switches advertiser ID
 * collection and automatic app event logging on or off. Several interface methods are empty
 * because those events are not sent to Facebook.
 */
package com.ixriza.sdk.report.facebook;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.callback.report.bean.IxriZaDataPlatform;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.cmp.ICmpHandler;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.report.base.IReportInstance;
import com.ixriza.sdk.report.base.ReportBaseInfoUtils;
import com.ixriza.sdk.report.base.ReportManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;

public class FacebookReportInstance implements IReportInstance, ICmpHandler {

    /**
     * Stays null until initSdk runs; checkConfig treats a null value, or a null eventStatus, as a
     * misconfiguration.
     */
    private SDKConfig.FacebookReportConfig reportConfig;
    /**
     * Created last in initSdk, after reportConfig is set; report methods reach it only after
     * checkConfig passes.
     */
    private FacebookEventSender logger;

    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile FacebookReportInstance instance;

    private FacebookReportInstance() {
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, made under the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static FacebookReportInstance getInstance() {
        if (instance == null) {
            synchronized (FacebookReportInstance.class) {
                if (instance == null) {
                    instance = new FacebookReportInstance();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private; the module service calls it from initModule, passing an app ID and config
     * it has already validated.
     */
    void initSdk(String facebookAppId, SDKConfig.FacebookReportConfig reportConfig, boolean isAgree) {
        Application application = IxriZaCore.getApplication();
        LogUtil.d("Facebook上报初始化，是否同意:" + isAgree);
        // The SDK is enabled and fully initialized before the consent flags are applied and before
        // activateApp and newLogger use it.
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        // One consent flag drives both advertiser ID collection and automatic event logging;
        // applyConsent later changes both together.
        FacebookSdk.setAdvertiserIDCollectionEnabled(isAgree);
        FacebookSdk.setAutoLogAppEventsEnabled(isAgree);
        this.reportConfig = reportConfig;
        AppEventsLogger.activateApp(application, facebookAppId);
        logger = new FacebookEventSender(AppEventsLogger.newLogger(application));
    }

    /**
     * Called through ICmpHandler when consent changes after startup; only the two SDK flags
     * change, while reportConfig and logger stay as they are.
     */
    @Override
    public void applyConsent(boolean isAgree) {
        FacebookSdk.setAdvertiserIDCollectionEnabled(isAgree);
        FacebookSdk.setAutoLogAppEventsEnabled(isAgree);
    }


    @Override
    public IxriZaDataPlatform getPlatformName() {
        return IxriZaDataPlatform.FACEBOOK;
    }

    @Override
    public void reportActivate() {
        //facebook不上报此事件
    }

    @Override
    public void reportStartup() {
        //facebook不上报此事件
    }

    @Override
    public void reportLogin() {
        //facebook不上报此事件
    }

    /**
     * Pattern shared by the flag-gated events: checkConfig throws on a missing config, a false
     * flag drops the event silently, and otherwise the event is sent under a fixed name.
     */
    @Override
    public void reportRegister() {
        checkConfig();
        if (!reportConfig.eventStatus.Register) {
            return;
        }
        logger.logEvent("Register");
    }

    @Override
    public void reportPay(String amount) {
        // A bare amount is reported as a purchase in US dollars with no extra parameters.
        reportPurchase(amount, "USD", null);
    }

    @Override
    public void reportPurchase(String amount, String currency, Map<String, Object> params) {
        checkConfig();
        if (!reportConfig.eventStatus.Pay) {
            return;
        }
        // An unparsable or null amount leaves the value at 0, so for example "abc" is still sent
        // as a purchase of 0 instead of failing.
        double amountValue = 0;
        try {
            amountValue = Double.parseDouble(amount);
        } catch (Exception e) {
            //ignore
        }
        Bundle parameters = new Bundle();
        // Only productid and pricelevel are read, mapped to fb_content_id and fb_content_type, and
        // only when non-empty; a value that is not a String throws ClassCastException here, which
        // is not caught.
        if (params != null && params.size() > 0) {
            String productId = (String) params.get("productid");
            String priceLevel = (String) params.get("pricelevel");
            if (!TextUtils.isEmpty(productId)) {
                parameters.putString("fb_content_id", productId);
            }
            if (!TextUtils.isEmpty(priceLevel)) {
                parameters.putString("fb_content_type", priceLevel);
            }
        }
        // USD is the default. A different non-empty code is looked up, and an unknown one such as
        // "XYZ" is logged while the purchase still goes out in USD.
        Currency currencyInstance = Currency.getInstance("USD");
        if (!TextUtils.isEmpty(currency) && !TextUtils.equals("USD", currency)) {
            try {
                currencyInstance = Currency.getInstance(currency);
            } catch (Throwable throwable) {
                LogUtil.e(Log.getStackTraceString(throwable));
            }
        }
        // BigDecimal.valueOf goes through the double's string form, so 4.99 becomes exactly 4.99
        // rather than its binary expansion.
        logger.logPurchase(BigDecimal.valueOf(amountValue), currencyInstance, parameters);
    }

    @Override
    public void reportLevelUp(String level) {
        checkConfig();
        if (!reportConfig.eventStatus.LevelUp) {
            return;
        }
        Bundle parameters = new Bundle();
        // Two events go out per level: the standard level-achieved event carrying the level as
        // fb_level, and a custom event with the level appended to its name, e.g. level "5" gives
        // "LevelUp5".
        parameters.putString("fb_level", level);
        logger.logEventWithParams("fb_mobile_level_achieved", parameters);
        logger.logEvent("LevelUp" + level);
    }

    @Override
    public void reportRetentions(int days) {
        checkConfig();
        // Only the day 2, 3 and 7 retention constants are handled; any other days value sends
        // nothing, although checkConfig has still run.
        switch (days) {
            case RETENTION_2:
                if (reportConfig.eventStatus.Day2Active) {
                    logger.logEvent("Day2Active");
                }
                // Runs whether or not Day2Active is set, because reportSpendCredits checks its own
                // SpendCredits flag.
                reportSpendCredits();
                break;
            case RETENTION_3:
                if (reportConfig.eventStatus.Day3Active) {
                    logger.logEvent("Day3Active");
                }
                break;
            case RETENTION_7:
                if (reportConfig.eventStatus.Day7Active) {
                    logger.logEvent("Day7Active");
                }
                break;
        }
    }

    /**
     * Relies on the caller having run checkConfig. Besides the Facebook event, it reports a
     * SpendCredits custom event through ReportManager, limited to the IXRIZA channel.
     */
    private void reportSpendCredits() {
        if (reportConfig.eventStatus.SpendCredits) {
            logger.logEvent("fb_mobile_spent_credits");
            List<String> channels = new ArrayList<>();
            channels.add(IxriZaDataPlatform.IXRIZA.getName());
            ReportManager.getInstance().reportCustomEvent("SpendCredits", null, channels);
        }
    }

    @Override
    public void reportRoleGender(int gender) {
        checkConfig();
        // A gender other than male or female sends nothing.
        switch (gender) {
            case ReportBaseInfoUtils.GENDER_MALE:
                if (reportConfig.eventStatus.MaleFirstOnline) {
                    logger.logEvent("MaleFirstOnline");
                }
                break;
            case ReportBaseInfoUtils.GENDER_FEMALE:
                if (reportConfig.eventStatus.FemaleFirstOnline) {
                    logger.logEvent("FemaleFirstOnline");
                }
                break;
        }
    }

    @Override
    public void reportRoleGenderRetention(int retentionsDays, int gender) {
        checkConfig();
        // ReportBaseInfoUtils builds the event name and applies the flag check; a null or empty
        // result means there is nothing to send.
        String eventName = ReportBaseInfoUtils.roleGenderRetentionEventName(retentionsDays, gender, reportConfig.eventStatus);
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        logger.logEvent(eventName);
    }

    @Override
    public void reportOnline() {
        checkConfig();
        if (!reportConfig.eventStatus.Online) {
            return;
        }
        logger.logEvent("Online");
    }

    @Override
    public void reportEvent(String eventName, Map<String, String> map) {
        //facebook不上报此事件
    }


    @Override
    public void reportSdkReport(String tableName, String eventName) {
        //facebook不上报此事件
    }

    @Override
    public void reportSdkReport(Map<String, Object> params) {
        //facebook不上报此事件
    }


    @Override
    public void reportClientEvent(String eventName, Map<String, Object> params) {
        //facebook不上报此事件
    }

    @Override
    public void reportAlliance() {
        checkConfig();
        if (!reportConfig.eventStatus.Alliance) {
            return;
        }
        // Passing a null Bundle makes the sender use the parameterless logEvent.
        logger.logEventWithParams("Alliance", null);
    }

    @Override
    public void reportJoinGroup() {
        checkConfig();
        if (!reportConfig.eventStatus.JoinGroup) {
            return;
        }
        logger.logEventWithParams("JoinGroup", null);
    }

    @Override
    public void reportConsumerGold() {
        checkConfig();
        if (!reportConfig.eventStatus.ConsumerGold) {
            return;
        }
        logger.logEventWithParams("SpendVirtualCurrency", null);
    }

    @Override
    public void reportError(String where, String what) {
        //facebook不上报此事件
    }

    @Override
    public void reportPvp() {
        checkConfig();
        if (!reportConfig.eventStatus.Pvp) {
            return;
        }
        logger.logEventWithParams("PostScore", null);
    }

    @Override
    public void reportShare() {
        checkConfig();
        if (!reportConfig.eventStatus.Share) {
            return;
        }
        logger.logEventWithParams("Share", null);
    }

    @Override
    public void reportGetGift() {
        checkConfig();
        if (!reportConfig.eventStatus.GetGift) {
            return;
        }
        logger.logEventWithParams("GetGift", null);
    }

    @Override
    public void reportStartCheckOut() {
        checkConfig();
        if (!reportConfig.eventStatus.StartCheckOut) {
            return;
        }
        logger.logEventWithParams("fb_mobile_initiated_checkout", null);
    }

    @Override
    public void reportFinishGuide() {
        checkConfig();
        if (!reportConfig.eventStatus.FinishGuide) {
            return;
        }
        logger.logEventWithParams("fb_mobile_tutorial_completion", null);
    }

    @Override
    public void reportCancelPay() {
        checkConfig();
        if (!reportConfig.eventStatus.CancelPay) {
            return;
        }
        logger.logEventWithParams("CancelPay", null);
    }

    @Override
    public void reportAddToCart() {
        checkConfig();
        if (!reportConfig.eventStatus.AddtoCart) {
            return;
        }
        logger.logEvent("fb_mobile_add_to_cart");
    }

    @Override
    public void reportEnterGiftBagStore() {
        checkConfig();
        if (!reportConfig.eventStatus.EnterGiftBagStore) {
            return;
        }
        logger.logEventWithParams("PresentOffer", null);
    }

    /**
     * Left empty, so the listener is never called.
     */
    @Override
    public void getAdvertisingStrategy(Map<String, Object> params, OnAdvertisingStrategyListener listener) {
    }

    @Override
    public void reportChannel(Map<String, Object> parameters) {
        //facebook不上报此事件
    }

    /**
     * No eventStatus flag is consulted here: once a config exists, any name passes straight
     * through, and a null Bundle is sent without parameters.
     */
    @Override
    public void reportCustomEvent(String eventName, Bundle parameters) {
        checkConfig();
        logger.logEventWithParams(eventName, parameters);
    }

    @Override
    public void reportEnterGameStore() {
        reportEnterGameStore(null);
    }

    @Override
    public void reportEnterGameStore(Map<String, Object> params) {
        checkConfig();
        if (!reportConfig.eventStatus.EnterGameStore) {
            return;
        }
        // parameters stays null when params is null or empty, so the event goes out without
        // parameters; a non-empty map with none of the four keys set still sends an empty Bundle.
        Bundle parameters = null;
        if (params != null && params.size() > 0) {
            parameters = new Bundle();
            String content = (String) params.get("content");
            String contentId = (String) params.get("contentid");
            String contentType = (String) params.get("contenttype");
            String currency = (String) params.get("currency");
            if (!TextUtils.isEmpty(content)) {
                parameters.putString("fb_content", content);
            }
            if (!TextUtils.isEmpty(contentId)) {
                parameters.putString("fb_content_id", contentId);
            }
            if (!TextUtils.isEmpty(contentType)) {
                parameters.putString("fb_content_type", contentType);
            }
            if (!TextUtils.isEmpty(currency)) {
                parameters.putString("fb_currency", currency);
            }
        }
        logger.logEventWithParams("SelectContent", parameters);
    }

    /**
     * Throws instead of returning, so a missing facebook report config surfaces as an exception at
     * the first report call rather than events being dropped quietly.
     */
    private void checkConfig() {
        if (reportConfig == null || reportConfig.eventStatus == null) {
            throw new IllegalArgumentException("请检查onemt-sdk-config.json配置文件的report.facebook内容是否正确！");
        }
    }
}
