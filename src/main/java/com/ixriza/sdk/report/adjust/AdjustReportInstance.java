/*
 * Sends game events to Adjust through a lazily created singleton. initAdjust must run first: it
 * stores the report config, builds and starts the Adjust SDK, hooks activity lifecycle for
 * sessions and subscribes to EventBus for the push token. Each report method then calls
 * checkConfig, tests that event's switch in eventStatus, looks up the event token by a fixed name
 * in the eventToken map and hands it to a track helper, which skips empty tokens. Purchases carry
 * revenue and optional partner parameters, and custom events carry callback parameters.
 */
package com.ixriza.sdk.report.adjust;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.oaid.AdjustOaid;
import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.callback.report.bean.IxriZaDataPlatform;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.StringUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;
import com.ixriza.sdk.core.provider.PushProvider;
import com.ixriza.sdk.core.util.Reflection;
import com.ixriza.sdk.report.base.IReportInstance;
import com.ixriza.sdk.report.base.ReportBaseInfoUtils;
import com.ixriza.sdk.service.eventbus.GameOnlineEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustReportInstance implements IReportInstance {

    /**
     * Holds the eventStatus switches and the name-to-token map. It stays null until initAdjust
     * runs, so any report method called before then throws from checkConfig.
     */
    private SDKConfig.AdjustReportConfig reportConfig;
    private SDKConfig.AdjustConfig sdkConf;

    /**
     * The private constructor forces every caller through getInstance, so the config and the
     * EventBus registration belong to one object.
     */
    private AdjustReportInstance() {
    }

    /**
     * 上报带partner参数的事件，仅限trackEvent的上报
     */
    private void trackEventWithPartnerParams(String eventToken, Bundle partnerParams) {
        // A null or empty token means the event is not configured, so nothing is built or sent.
        if (StringUtil.isEmpty(eventToken)) {
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // Only String values are copied. For example, a Bundle of {content:"gem", count:5} sends
        // only content.
        if (partnerParams != null) {
            Object value;
            for (String key : partnerParams.keySet()) {
                value = partnerParams.get(key);
                if (value instanceof String) {
                    adjustEvent.addPartnerParameter(key, (String) value);
                }
            }
        }

        // Failures inside Adjust are logged rather than rethrown, so a reporting error does not
        // reach the game code that called it.
        try {
            Adjust.trackEvent(adjustEvent);
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * 初始化Adjust
     */
    void initAdjust(Activity activity, SDKConfig.AdjustReportConfig reportConf, SDKConfig.AdjustConfig sdkConf) {
        reportConfig = reportConf;
        this.sdkConf = sdkConf;
        // The handler is started before Adjust is created, so it is already running when the
        // attribution listener below can first fire.
        AdjustAttributionHandler.getInstance().start();
        AdjustOaid.readOaid(activity);
        // Only RELEASE maps to "production". Every other environment value sends data to the
        // Adjust sandbox.
        String environment = IxriZaCore.getHttpEnvironment() == OneMTSDKHttpEnvironment.RELEASE ?
                "production" : "sandbox";
        // When the IMEI switch is on, the IMEI plugin is called by reflection. Any exception from
        // that call is logged and init continues without it.
        if (sdkConf.enableImei) {
            try {
                Reflection.invokeStaticMethod("com.adjust.sdk.imei.AdjustImei", "readImei", null);
            } catch (Exception e) {
                LogUtil.e(Log.getStackTraceString(e));
            }
        }

        AdjustConfig config = new AdjustConfig(IxriZaCore.getApplicationContext(), sdkConf.appToken,
                environment);
        config.setAppSecret(sdkConf.appSecretId, sdkConf.appSecretInfo1, sdkConf.appSecretInfo2,
                sdkConf.appSecretInfo3, sdkConf.appSecretInfo4);
        config.setLogLevel(LogLevel.VERBOSE);
        // Returning true lets Adjust open a received deferred deeplink itself.
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                return true;
            }
        });
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // Attributions with an empty adid are dropped. Only those carrying an adid reach
                // the handler.
                if (!TextUtils.isEmpty(attribution.adid)) {
                    // adjust返回的参数
                    AdjustAttributionHandler.getInstance().handleAttribution(attribution);
                }
            }
        });
        // The listeners and secret are set before this call, because Adjust reads the config when
        // it starts.
        Adjust.onCreate(config);

        // Registered on the Application, so every activity resumed or paused after this point is
        // forwarded to Adjust.
        IxriZaCore.getApplication().registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        try {
            // Any exception from this commit is logged and init goes on, for example when the
            // activity has already saved its state.
            activity.getFragmentManager().beginTransaction().add(new AdjustFragment(), "adjust").commit();
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        // The guard keeps a second initAdjust call from registering the same subscriber twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static AdjustReportInstance instance;

    /**
     * The lock is taken only while instance is still null. After the first creation, calls return
     * without locking.
     */
    public static AdjustReportInstance getInstance() {
        if (instance == null) {
            synchronized (AdjustReportInstance.class) {
                if (instance == null) {
                    instance = new AdjustReportInstance();
                }
            }
        }

        return instance;
    }

    /**
     * 获取上报平台
     */
    @Override
    public IxriZaDataPlatform getPlatformName() {
        return IxriZaDataPlatform.ADJUST;
    }

    /**
     * Runs on the main thread for each GameOnlineEvent. An empty token is skipped, so a token that
     * arrives later is only sent on the next online event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameOnlineEvent event) {
        String pushToken = PushProvider.getPushToken();
        if (!TextUtils.isEmpty(pushToken)) {
            // 设置PushToken
            Adjust.setPushToken(pushToken, IxriZaCore.getApplicationContext());
        }
    }

    /**
     * 联盟参与的事件上报
     */
    @Override
    public void reportAlliance() {
        // This is the pattern for the single-event methods: checkConfig throws on bad config, a
        // false switch returns, and a missing token is dropped inside trackEvent.
        checkConfig();
        if (!reportConfig.eventStatus.Alliance) {
            return;
        }
        trackEvent(reportConfig.eventToken.get("Alliance"));
    }

    /**
     * 取消支付事件上报
     */
    @Override
    public void reportCancelPay() {
        checkConfig();
        if (!reportConfig.eventStatus.CancelPay) {
            return;
        }
        trackEvent(reportConfig.eventToken.get("CancelPay"));
    }

    /**
     * 消耗性货币的事件上报
     */
    @Override
    public void reportConsumerGold() {
        checkConfig();
        if (!reportConfig.eventStatus.ConsumerGold) {
            return;
        }
        trackEvent(reportConfig.eventToken.get("ConsumerGold"));
    }

    /**
     * 自定义事件上报，仅限trackEvent的上报
     *
     * @param eventName      事件名称
     * @param eventCallbackParams 事件带参
     */
    @Override
    public void reportCustomEvent(String eventName, Bundle eventCallbackParams) {
        checkConfig();
        // No eventStatus switch is checked here. The event name itself is the map key, so an
        // unknown name gives a null token and nothing is sent. Params go as callback parameters,
        // not partner parameters.
        trackEventWithCallbackParams(reportConfig.eventToken.get(eventName), eventCallbackParams);
    }

    /**
     * 进入游戏商店的事件上报
     */
    @Override
    public void reportEnterGameStore() {
        // Passes null properties, so the event goes out without partner parameters.
        this.reportEnterGameStore(null);
    }

    /**
     * 进入礼包商店的事件上报
     */
    @Override
    public void reportEnterGiftBagStore() {
        checkConfig();
        if (!reportConfig.eventStatus.EnterGiftBagStore) {
            return;
        }
        trackEvent(reportConfig.eventToken.get("EnterGiftBagStore"));
    }

    /**
     * 完成新手引导的事件上报
     */
    @Override
    public void reportFinishGuide() {
        checkConfig();
        if (!reportConfig.eventStatus.FinishGuide) {
            return;
        }
        trackEvent(reportConfig.eventToken.get("FinishGuide"));
    }

    /**
     * 领取礼包/福利的事件上报
     */
    @Override
    public void reportGetGift() {
        checkConfig();
        if (!reportConfig.eventStatus.GetGift) {
            return;
        }
        trackEvent(reportConfig.eventToken.get("GetGift"));
    }

    /**
     * 加入群/公会的事件上报
     */
    @Override
    public void reportJoinGroup() {
        checkConfig();
        if (!reportConfig.eventStatus.JoinGroup) {
            return;
        }
        trackEvent(reportConfig.eventToken.get("JoinGroup"));
    }

    /**
     * 角色升级的事件上报
     *
     * @param level 角色当前等级
     */
    @Override
    public void reportLevelUp(String level) {
        checkConfig();
        // An empty level or a disabled LevelUp switch sends neither the base event nor a milestone
        // event.
        if (TextUtils.isEmpty(level) || !reportConfig.eventStatus.LevelUp) {
            return;
        }

        // LevelUp事件
        trackEvent(reportConfig.eventToken.get("LevelUp"));

        // LevelUp + level事件
        String eventName = null;
        // Matching is exact on the string. For example, "10" selects LevelUp10, while "12" or
        // "010" leaves eventName null, so only the base event is sent.
        switch (level) {
            case "3":
                eventName = "LevelUp3";
                break;
            case "5":
                eventName = "LevelUp5";
                break;
            case "6":
                eventName = "LevelUp6";
                break;
            case "10":
                eventName = "LevelUp10";
                break;
            case "11":
                eventName = "LevelUp11";
                break;
            case "13":
                eventName = "LevelUp13";
                break;
            case "15":
                eventName = "LevelUp15";
                break;
            case "16":
                eventName = "LevelUp16";
                break;
            case "19":
                eventName = "LevelUp19";
                break;
            case "20":
                eventName = "LevelUp20";
                break;
            case "25":
                eventName = "LevelUp25";
                break;
            case "30":
                eventName = "LevelUp30";
                break;
            case "35":
                eventName = "LevelUp35";
                break;
            case "40":
                eventName = "LevelUp40";
                break;
            case "45":
                eventName = "LevelUp45";
                break;
            case "50":
                eventName = "LevelUp50";
                break;
            case "55":
                eventName = "LevelUp55";
                break;
        }
        // Milestone events have no switch of their own: they follow LevelUp's switch and are sent
        // only if their name has a token in the map.
        trackEvent(eventName == null ? null : reportConfig.eventToken.get(eventName));
    }

    /**
     * 当角色登录游戏时，调用该方法
     */
    @Override
    public void reportOnline() {
        checkConfig();
        if (!reportConfig.eventStatus.Online) {
            return;
        }
        trackEvent(reportConfig.eventToken.get("Online"));
    }

    /**
     * 支付事件上报
     *
     * @param price 支付实际金额
     */
    @Override
    public void reportPay(String price) {
        // A plain pay is sent as a purchase in USD with no billing params.
        reportPurchase(price, "USD", null);
    }

    @Override
    public void reportPurchase(String price, String currency, Map<String, Object> billingParams) {
        checkConfig();
        if (!reportConfig.eventStatus.Pay) {
            return;
        }

        String eventToken = reportConfig.eventToken.get("Pay");
        if (StringUtil.isEmpty(eventToken)) {
            return;
        }

        // A null or unparsable price is caught and left at 0. For example, "9.99" gives 9.99 and
        // "abc" gives revenue 0.0.
        double value = 0;
        try {
            value = Double.valueOf(price);
        } catch (Exception e) {
            // ignore
        }
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // A null or empty currency falls back to USD.
        adjustEvent.setRevenue(value, TextUtils.isEmpty(currency) ? "USD" : currency);

        // A null or empty billingParams map sends a revenue-only event.
        if (billingParams == null || billingParams.size() <= 0) {
            Adjust.trackEvent(adjustEvent);
            return;
        }

        // Values under these keys must be Strings or absent, because any other type makes the cast
        // throw. Other keys in the map are ignored.
        String productId = (String) billingParams.get("productid");
        String priceLevel = (String) billingParams.get("pricelevel");

        if (!TextUtils.isEmpty(productId)) {
            adjustEvent.addPartnerParameter("productid", productId);
        }
        if (!TextUtils.isEmpty(priceLevel)) {
            adjustEvent.addPartnerParameter("pricelevel", priceLevel);
        }

        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 有关PVP交互的数据
     */
    @Override
    public void reportPvp() {
        checkConfig();
        if (!reportConfig.eventStatus.Pvp) {
            return;
        }
        trackEvent(reportConfig.eventToken.get("Pvp"));
    }

    /**
     * 账号注册的事件上报
     */
    @Override
    public void reportRegister() {
        checkConfig();
        if (!reportConfig.eventStatus.Register) {
            return;
        }
        trackEvent(reportConfig.eventToken.get("Register"));
    }

    /**
     * 账号留存的事件通知
     *
     * @param openDay 第几日。 2，3，7分别表示第2日，第3日，第7日
     */
    @Override
    public void reportRetentions(int openDay) {
        checkConfig();
        // Only the RETENTION_2, RETENTION_3 and RETENTION_7 values are handled, each behind its
        // own DayNActive switch. Any other openDay sends nothing.
        switch (openDay) {
            case RETENTION_2:
                if (reportConfig.eventStatus.Day2Active) {
                    trackEvent(reportConfig.eventToken.get("Day2Active"));
                }
                break;
            case RETENTION_3:
                if (reportConfig.eventStatus.Day3Active) {
                    trackEvent(reportConfig.eventToken.get("Day3Active"));
                }
                break;
            case RETENTION_7:
                if (reportConfig.eventStatus.Day7Active) {
                    trackEvent(reportConfig.eventToken.get("Day7Active"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 角色的性别通知
     *
     * @param gender 1:男  2:女
     */
    @Override
    public void reportRoleGender(int gender) {
        checkConfig();
        // Gender values other than the male and female constants send nothing.
        if (gender == ReportBaseInfoUtils.GENDER_MALE) {
            if (reportConfig.eventStatus.MaleFirstOnline) {
                trackEvent(reportConfig.eventToken.get("MaleFirstOnline"));
            }
        } else if (gender == ReportBaseInfoUtils.GENDER_FEMALE) {
            if (reportConfig.eventStatus.FemaleFirstOnline) {
                trackEvent(reportConfig.eventToken.get("FemaleFirstOnline"));
            }
        }
    }

    /**
     * 角色性别留存的事件通知
     *
     * @param openDay 第几日。 2，3，7分别表示第2日，第3日，第7日
     * @param gender  1:男  2:女
     */
    @Override
    public void reportRoleGenderRetention(int openDay, int gender) {
        checkConfig();

        // Choosing the event name is left to ReportBaseInfoUtils, which receives eventStatus. A
        // name with no token in the map sends nothing.
        String eventName = ReportBaseInfoUtils.roleGenderRetentionEventName(openDay, gender, reportConfig.eventStatus);
        String eventToken = reportConfig.eventToken.get(eventName);
        if (TextUtils.isEmpty(eventToken)) {
            return;
        }
        trackEvent(eventToken);
    }

    /**
     * 社交渠道分享的事件上报
     */
    @Override
    public void reportShare() {
        checkConfig();
        if (!reportConfig.eventStatus.Share) {
            return;
        }
        trackEvent(reportConfig.eventToken.get("Share"));
    }

    /**
     * 进入支付页面的事件上报
     */
    @Override
    public void reportStartCheckOut() {
        checkConfig();
        if (!reportConfig.eventStatus.StartCheckOut) {
            return;
        }
        trackEvent(reportConfig.eventToken.get("StartCheckOut"));
    }

    @Override
    public void reportEnterGameStore(Map<String, Object> properties) {
        checkConfig();
        if (!reportConfig.eventStatus.EnterGameStore) {
            return;
        }
        // partnerParams stays null for a null or empty map, so the event is sent without
        // parameters.
        Bundle partnerParams = null;
        if (properties != null && properties.size() > 0) {
            partnerParams = new Bundle();
            // Each of the four keys is copied only when it is non-empty. The values must be
            // Strings, as the casts require.
            String content = (String) properties.get("content");
            String contentId = (String) properties.get("contentid");
            String contentType = (String) properties.get("contenttype");
            String currency = (String) properties.get("currency");
            if (!TextUtils.isEmpty(content)) {
                partnerParams.putString("content", content);
            }
            if (!TextUtils.isEmpty(contentId)) {
                partnerParams.putString("contentid", contentId);
            }
            if (!TextUtils.isEmpty(contentType)) {
                partnerParams.putString("contenttype", contentType);
            }
            if (!TextUtils.isEmpty(currency)) {
                partnerParams.putString("currency", currency);
            }
        }

        trackEventWithPartnerParams(reportConfig.eventToken.get("EnterGameStore"), partnerParams);
    }

    /**
     * 上报事件，仅限trackEvent的上报
     */
    private void trackEvent(String eventToken) {
        // Sends a bare event with no parameters. Empty tokens are skipped and Adjust failures are
        // logged, the same as in the partner variant.
        if (StringUtil.isEmpty(eventToken)) {
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);

        try {
            Adjust.trackEvent(adjustEvent);
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * Mirrors trackEventWithPartnerParams, but the String values go in as callback parameters
     * instead.
     */
    private void trackEventWithCallbackParams(String eventToken, Bundle callbackParams) {
        if (StringUtil.isEmpty(eventToken)) {
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        if (callbackParams != null) {
            Object value;
            for (String key : callbackParams.keySet()) {
                value = callbackParams.get(key);
                if (value instanceof String) {
                    adjustEvent.addCallbackParameter(key, (String) value);
                }
            }
        }

        try {
            Adjust.trackEvent(adjustEvent);
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * 手动检查配置是否正确
     */
    private void checkConfig() {
        // All three parts must be non-null. The exception reaches the caller of the report method,
        // so using this object before initAdjust throws.
        if (reportConfig == null || reportConfig.eventStatus == null || reportConfig.eventToken == null) {
            throw new IllegalArgumentException("请检查onemt-sdk-config.json配置文件的report.adjust内容是否正确！");
        }
    }

    @Override
    public void getAdvertisingStrategy(Map<String, Object> eventParams, OnAdvertisingStrategyListener listener) {

    }

    @Override
    public void reportStartup() {

    }

    @Override
    public void reportLogin() {

    }

    @Override
    public void reportActivate() {

    }

    @Override
    public void reportSdkReport(String tableName, String eventName) {

    }

    @Override
    public void reportSdkReport(Map<String, Object> map) {

    }

    @Override
    public void reportAddToCart() {

    }

    @Override
    public void reportError(String errorName, String errorMsg) {
    }

    @Override
    public void reportEvent(String eventName, Map<String, String> eventParams) {

    }

    @Override
    public void reportChannel(Map<String, Object> map) {

    }

    @Override
    public void reportClientEvent(String eventName, Map<String, Object> eventParams) {

    }

    /**
     * Static, so it holds no reference to the singleton. It forwards activity resume and pause to
     * Adjust so Adjust can track foreground sessions.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

}
