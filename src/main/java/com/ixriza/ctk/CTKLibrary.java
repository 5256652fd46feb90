/*
 * Keeps one shared set of app and player identity values, such as the app id and key, channel,
 * user and server ids, languages and GL strings, and forwards each report and event call to
 * EventDispatcher. initCTK stores the Application, registers lifecycle callbacks and then starts
 * the HTTP, config, core, scheduler and dispatcher singletons in that order. A started-activity
 * counter tells foreground from background. On each switch it attaches or detaches the network
 * receiver and notifies background listeners, while network changes fan out to network listeners.
 * Login and online reports copy ids from their maps into the shared fields before dispatch, and
 * the game version is cached in memory and persisted in SharedPreferences.
 */
package com.ixriza.ctk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.ixriza.ctk.config.ConfigLoader;
import com.ixriza.ctk.core.CoreInitializer;
import com.ixriza.ctk.core.EventDispatcher;
import com.ixriza.ctk.core.SchedulerManager;
import com.ixriza.ctk.http.HttpManager;
import com.ixriza.ctk.http.report.ErrorReporter;
import com.ixriza.ctk.listener.AdvertisingStrategyListener;
import com.ixriza.ctk.model.AdvertisingStrategyModel;
import com.ixriza.ctk.network.NetworkStatusChangedListener;
import com.ixriza.ctk.network.NetworkStatusReceiver;
import com.ixriza.ctk.network.NetworkType;
import com.ixriza.ctk.util.BuildInfo;
import com.ixriza.ctk.util.DeviceInfoUtil;
import com.ixriza.ctk.util.CTKLogUtil;
import com.ixriza.sdk.component.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only InstanceHolder constructs it, so getInstance returns one object per process; fields are
 * plain and unsynchronized, and the lifecycle callbacks mutate state on whatever thread the
 * framework calls them on.
 */
public class CTKLibrary {

    /**
     * Static and without default, so getApiHostname returns null until setApiHostname is called.
     */
    private static String apiHostname;
    private String allianceId;
    private String appId;
    private String appKey;
    private String appVersion;
    private Application application;
    private String channel;
    private String deviceLang;
    private String gameLang;
    private String gameVersion;
    private String glRender;
    private String glVendor;
    private String glVersion;
    /**
     * Filled by setKingdomId or from the "serverid" key in reportOnline, and sent back out as
     * "serverid" by fetchAdStrategy.
     */
    private String kingdomId;
    /**
     * Filled from the "userid" key of login and online reports and sent as "ltid" by
     * fetchAdStrategy.
     */
    private String ltid;
    private String sdkVersion;
    /**
     * Filled from the "gameuserid" key in reportOnline and sent as "uid" by fetchAdStrategy.
     */
    private String userId;
    // Number of currently started activities
    private int startedActivityCount = 0;
    /**
     * Starts true, so isOnBackground reports background until the first activity has started.
     */
    private boolean onBackground = true;
    /**
     * Only started and stopped events are used; the counter they share turns per-activity events
     * into app-level foreground and background switches.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivityCount++;

            // Only the 0 to 1 step counts: A starts (1, switch to foreground), B starts (2,
            // nothing), A stops (1, nothing), B stops (0, switch to background).
            if (startedActivityCount == 1) {
                CTKLogUtil.logDebug("从后台切换到前台");
                onBackground = false;

                //注册网络广播
                try{
                    NetworkStatusReceiver.register(application);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Added on every foreground switch and removed on every background switch, so
                // network events reach app listeners only while the app is in the foreground.
                NetworkStatusReceiver.addListener(networkStatusListener);

                for (OnAppBackgroundStatusListener listener : backgroundListeners) {
                    listener.onBackgroundStatusChanged(onBackground);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivityCount--;
            // A stop without a matching start, for example for an activity started before initCTK
            // registered the callbacks, would push the count below zero; clamping lets the next
            // start still count as a foreground switch.
            if (startedActivityCount < 0) {
                startedActivityCount = 0;
            }

            if (startedActivityCount == 0) {
                CTKLogUtil.logDebug("从前台切换到后台");
                onBackground = true;

                try{
                    NetworkStatusReceiver.unregister(application);
                } catch (Exception e){
                    CTKLogUtil.logDebug(Log.getStackTraceString(e));
                }

                NetworkStatusReceiver.removeListener(networkStatusListener);

                for (OnAppBackgroundStatusListener listener : backgroundListeners) {
                    listener.onBackgroundStatusChanged(onBackground);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    };
    /**
     * Both lists are iterated directly inside the callbacks, so a listener must not register or
     * unregister itself from within its own callback.
     */
    private ArrayList<OnAppBackgroundStatusListener> backgroundListeners = new ArrayList<>();
    private ArrayList<OnAppNetworkStatusListener> networkListeners = new ArrayList<>();
    /**
     * Turns the receiver's events into a single boolean for app listeners; any NetworkType counts
     * as connected.
     */
    private NetworkStatusChangedListener networkStatusListener = new NetworkStatusChangedListener() {
        @Override
        public void onNetworkConnected(NetworkType networkType) {
            CTKLogUtil.logDebug("网络连接可访问");
            for (OnAppNetworkStatusListener listener : networkListeners) {
                listener.onNetworkStatusChanged(true);
            }
        }

        @Override
        public void onNetworkDisconnected() {
            CTKLogUtil.logDebug("网络连接断开");
            for (OnAppNetworkStatusListener listener : networkListeners) {
                listener.onNetworkStatusChanged(false);
            }
        }
    };
    private String packageName;
    /**
     * Empty by default, so getImeiData returns "" unless setImeiData stored something else,
     * possibly null.
     */
    private String imeiData = "";
    /**
     * getLogReportFixedParams returns this live map, not a copy, so whatever callers change is
     * seen by every later reader.
     */
    private ConcurrentHashMap<String, Object> logReportFixedParams = new ConcurrentHashMap<>(16);
    private boolean debug = false;
    /**
     * Created lazily by getGameVersion or setGameVersion the first time either needs the
     * "ctk_config" file.
     */
    private SharedPreferences sharedPrefs;
    public static String getApiHostname() {
        return apiHostname;
    }
    public static CTKLibrary getInstance() {
        return InstanceHolder.instance;
    }
    public static void setApiHostname(String apiHostname) {
        CTKLibrary.apiHostname = apiHostname;
    }

    /**
     * Null names or values are dropped because ConcurrentHashMap rejects nulls; a name that is
     * already present has its value replaced.
     */
    public void addLogReportFixedParam(String paramName, Object paramValue) {
        if (logReportFixedParams == null) {
            logReportFixedParams = new ConcurrentHashMap<>(16);
        }
        if(paramName==null||paramValue==null){
            return;
        }
        logReportFixedParams.put(paramName,paramValue);
    }

    /**
     * Writes ltid, uid, serverid and platform into the caller's own map, overwriting any existing
     * entries, before checking for both "match_item" and "plan". A map holding only "match_item"
     * gets ERROR and is never dispatched, but it keeps the added keys.
     */
    public void fetchAdStrategy(Map<String, Object> eventValues, final AdvertisingStrategyListener listener) {
        if (eventValues == null) {
            if (listener != null) {
                listener.advertisingStrategy(AdvertisingStrategyModel.ERROR);
            }
            return;
        }
        eventValues.put("ltid", getLtid());
        eventValues.put("uid", getUserId());
        eventValues.put("serverid", getKingdomId());
        eventValues.put("platform", "android");
        if (!eventValues.containsKey("match_item") || !eventValues.containsKey("plan")) {
            if (listener != null) {
                listener.advertisingStrategy(AdvertisingStrategyModel.ERROR);
            }
        } else {
            EventDispatcher.getInstance().fetchAdStrategy(eventValues,listener);
        }
    }

    /**
     * Passes a null map, so EventDispatcher receives no event values.
     */
    public void getAdvertisingStrategy(AdvertisingStrategyListener listener) {
        getAdvertisingStrategy(null, listener);
    }

    public void getAdvertisingStrategy(Map<String, Object> eventValues, AdvertisingStrategyListener listener) {
        EventDispatcher.getInstance().getAdvertisingStrategy(eventValues, listener);
    }

    public String getAllianceId() {
        return allianceId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }
    public Application getApplication(){
        return application;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceLang() {
        return deviceLang;
    }

    public String getGameLang() {
        return gameLang;
    }

    public String getGameVersion() {
        // Empty covers both null and "": the persisted value is read on each call until a
        // non-empty one is found. If application is still null, the call fails inside the try and
        // the current value is returned unchanged.
        if (TextUtils.isEmpty(this.gameVersion)) {
            try {
                if (this.sharedPrefs == null) {
                    this.sharedPrefs = application.getSharedPreferences("ctk_config", Context.MODE_PRIVATE);
                }
                this.gameVersion = this.sharedPrefs.getString("gameVersion", "");
            } catch (Throwable e) {}
        }
        return this.gameVersion;
    }

    public String getGlRender() {
        return glRender;
    }

    public String getGlVendor() {
        return glVendor;
    }

    public String getGlVersion() {
        return glVersion;
    }

    public String getImeiData() {
        return imeiData;
    }

    public String getKingdomId() {
        return kingdomId;
    }

    public ConcurrentHashMap<String, Object> getLogReportFixedParams() {
        return logReportFixedParams;
    }

    public String getLtid() {
        return ltid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The Application is stored and the callbacks are registered before the id check, so they stay
     * registered even when the check throws.
     */
    public void initCTK(Application application, String appId, String appKey, String channel) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        this.appId = appId;
        this.appKey = appKey;

        // Both values must be non-empty; the failure is sent through ErrorReporter before the
        // RuntimeException reaches the caller.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            ErrorReporter.report("initCtkError", new Exception("AppId or AppKey is empty"));
            throw new RuntimeException("应用的AppId和AppKey必须要设置");
        }
        // A null channel is stored as "" so later readers never see null from getChannel.
        if(channel==null){
            channel = "";
        }
        this.channel = channel;
        this.packageName = DeviceInfoUtil.getPackageName(application);
        BuildInfo.load(application);

        // The initialisers run in a fixed order: HTTP first, then config, core and scheduler, and
        // last the EventDispatcher that every report method calls.
        HttpManager.getInstance().init(application);

        ConfigLoader.getInstance().load();
        CoreInitializer.getInstance().init(application);
        SchedulerManager.getInstance().init(application);
        EventDispatcher.getInstance().init(application);
    }

    /**
     * Backed by a static field, so the flag is shared process-wide rather than held by the
     * instance.
     */
    public boolean isChinaVersion() {
        return chinaVersion;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isOnBackground() {
        return onBackground;
    }

    public void logError(Map<String, Object> eventValues) {
        EventDispatcher.getInstance().logError(eventValues);
    }

    public void logEvent(String eventName, Map<String, Object> eventValues) {
        EventDispatcher.getInstance().logEvent(eventName, eventValues);
    }

    /**
     * Duplicates are detected with equals, so the same listener is notified only once per switch.
     */
    public void registerAppBackgroundStatusListener(OnAppBackgroundStatusListener listener) {
        if (!backgroundListeners.contains(listener))
            backgroundListeners.add(listener);
    }

    public void registerAppNetworkStatusListener(OnAppNetworkStatusListener listener) {
        if (!networkListeners.contains(listener))
            networkListeners.add(listener);
    }

    public void reportActivate(Map<String, Object> activateValues) {
        EventDispatcher.getInstance().reportActivate(activateValues);
    }

    public void reportChannel(Map<String, Object> channelValues) {
        EventDispatcher.getInstance().reportChannel(channelValues);
    }

    public void reportClient(String eventName,Map<String, Object> clientValues) {
        EventDispatcher.getInstance().reportClient(eventName,clientValues);
    }
    public void reportGuide(Map<String, Object> guideValues) {
        EventDispatcher.getInstance().reportGuide(guideValues);
    }
    public void reportLaunch(Map<String, Object> launchValues) {
        EventDispatcher.getInstance().reportLaunch(launchValues);
    }
    /**
     * Unlike reportOnline, there is no containsKey check: a map without "userid" sets ltid to
     * null, and {"userid": 123} sets it to "123". Any error is ignored and the map is dispatched
     * regardless.
     */
    public void reportLogin(Map<String, Object> loginValues) {
        try {
            if (loginValues != null) {
                String userid = Objects.toString(loginValues.get("userid"), null);
                CTKLibrary.getInstance().setLtid(userid);
            }
        } catch (Throwable e) {}
        EventDispatcher.getInstance().reportLogin(loginValues);
    }
    public void reportOnline(Map<String, Object> onlineValues) {
        try {
            // Only keys that are present overwrite the shared fields; a key mapped to null still
            // clears its field.
            if (onlineValues != null){
                if (onlineValues.containsKey("userid")) {
                    String userid = Objects.toString(onlineValues.get("userid"), null);
                    CTKLibrary.getInstance().setLtid(userid);
                }
                if (onlineValues.containsKey("gameuserid")) {
                    String gameuserid = Objects.toString(onlineValues.get("gameuserid"), null);
                    CTKLibrary.getInstance().setUserId(gameuserid);
                }
                if (onlineValues.containsKey("serverid")) {
                    String serverid = Objects.toString(onlineValues.get("serverid"), null);
                    CTKLibrary.getInstance().setKingdomId(serverid);
                }
            }

            // Fills an empty game version from a separate "gameversion" preference store, not the
            // "ctk_config" file used by getGameVersion and setGameVersion.
            if (this.application !=null && TextUtils.isEmpty(this.gameVersion)) {
                String newGameVersion = new SharedPrefUtil(this.application.getApplicationContext(), "gameversion").getString("gameversion");
                if (!TextUtils.isEmpty(newGameVersion) && !newGameVersion.equals(this.gameVersion)) {
                    this.gameVersion = newGameVersion;
                }
            }
        } catch (Throwable e) {}
        EventDispatcher.getInstance().reportOnline(onlineValues);
    }
    public void reportSdkReport(Map<String, Object> sdkValues) {
        EventDispatcher.getInstance().reportSdkReport(sdkValues);
    }
    public void reportStartup(Map<String, Object> cxtValues) {
        EventDispatcher.getInstance().reportStartup(cxtValues);
    }

    public void setAllianceId(String allianceId) {
        this.allianceId = allianceId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The three environment switches only delegate to CTKEnvironment and keep no state here.
     */
    public void setBetaEnvironment() {
        CTKEnvironment.setBetaEnvironment();
    }

    public void setChinaVersion(boolean chinaVersion) {
        CTKLibrary.chinaVersion = chinaVersion;
    }

    public void setDebug(final boolean debug) {
        this.debug = debug;
    }

    public void setDebugEnvironment() {
        CTKEnvironment.setDebugEnvironment();
    }

    public void setDeviceLang(String deviceLang) {
        this.deviceLang = deviceLang;
    }

    public void setGameLang(String gameLang) {
        this.gameLang = gameLang;
    }

    public void setGameVersion(String gameVersion) {
        // Null or empty input is ignored, so a stored version cannot be cleared this way. The
        // field is set before the write, so it keeps the new value even if persisting fails.
        // commit writes synchronously on the calling thread.
        if (!TextUtils.isEmpty(gameVersion)) {
            this.gameVersion = gameVersion;

            try {
                if (this.sharedPrefs == null) {
                    this.sharedPrefs = application.getSharedPreferences("ctk_config", Context.MODE_PRIVATE);
                }
                sharedPrefs.edit().putString("gameVersion", gameVersion).commit();
            } catch (Throwable e) {}
        }
    }

    public void setGlRender(String glRender) {
        this.glRender = glRender;
    }

    public void setGlVendor(String glVendor) {
        this.glVendor = glVendor;
    }

    public void setGlVersion(String glVersion) {
        this.glVersion = glVersion;
    }

    public void setImeiData(String customImei) {
        this.imeiData = customImei;
    }

    public void setKingdomId(String kingdomId) {
        this.kingdomId = kingdomId;
    }

    public void setLtid(String ltid) {
        this.ltid = ltid;
    }

    public void setReleaseEnvironment() {
        CTKEnvironment.setReleaseEnvironment();
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void unregisterAppBackgroundStatusListener(OnAppBackgroundStatusListener listener) {
        backgroundListeners.remove(listener);
    }

    public void unregisterAppNetworkStatusListener(OnAppNetworkStatusListener listener) {
        networkListeners.remove(listener);
    }

    private CTKLibrary() {}

    /**
     * The holder class is initialised on the first getInstance call, and the JVM's class
     * initialisation makes that creation run once even across threads.
     */
    private static class InstanceHolder {
        private static final CTKLibrary instance;

        static {
            instance = new CTKLibrary();
        }
    }

    /**
     * Static and false by default; setChinaVersion changes it for every caller in the process.
     */
    private static boolean chinaVersion = false;

    /**
     * Only ConnectionResult.SUCCESS counts as available. Any Throwable, such as the Play services
     * classes being absent at runtime, is logged and gives false.
     */
    boolean isGoogleServicesAvailable(Context context)
    {
        boolean available = false;
        try {
            available = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
            if(available)
                CTKLogUtil.logDebug("Google服务可用");
            else
                CTKLogUtil.logDebug("Google服务不可用");
        }catch (Throwable e){
            CTKLogUtil.logDebug("Google服务不可用："+e);
        }

        return available;
    }

    /**
     * isBackground is true after the last started activity stops and false when the first one
     * starts.
     */
    public interface OnAppBackgroundStatusListener {
        public void onBackgroundStatusChanged(boolean isBackground);
    }

    /**
     * isConnected is true on any connected network type and false on disconnect.
     */
    public interface OnAppNetworkStatusListener {
        public void onNetworkStatusChanged(boolean isConnected);
    }
}
