/*
 * Holds the SDK's process-wide static state: game credentials, channel, version, language, HTTP
 * environment, review and log flags, and foreground/background status. initSdk stores the
 * credentials and then calls initCore, which checks its inputs, creates a storage directory,
 * records the Application (which registers the lifecycle callbacks), starts crash handling and the
 * daemon, applies the language and requests server config. Most accessors call ensureInitialized,
 * which throws until an Application has been stored, while the package-private getCached*
 * accessors and several plain getters skip that guard. gameOnline, gameOffline and gameReline
 * broadcast player session changes on the default EventBus, and the lifecycle callbacks count
 * started activities to post visibility changes.
 */
package com.ixriza.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonPrimitive;
import com.ixriza.sdk.callback.voice.GameBgmCallback;
import com.ixriza.sdk.component.daemon.IxriZaDaemonUtil;
import com.ixriza.sdk.component.daemon.SDKDaemonCallback;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.SharedPrefUtil;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.gameplayer.GamePlayerInfo;
import com.ixriza.sdk.core.gameplayer.GamePlayerInfoManager;
import com.ixriza.sdk.core.gameplayer.GamePlayerRoleManager;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;
import com.ixriza.sdk.core.provider.ReportProvider;
import com.ixriza.sdk.core.serverconfig.ServerConfigManager;
import com.ixriza.sdk.core.util.AppCrashHelper;
import com.ixriza.sdk.core.util.EnvUtil;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.core.util.LanguageUtil;
import com.ixriza.sdk.core.util.LogSDKInfoProvider;
import com.ixriza.sdk.core.widget.activity.BaseActivity;
import com.ixriza.sdk.service.eventbus.AppVisibilityEvent;
import com.ixriza.sdk.service.eventbus.GameOfflineEvent;
import com.ixriza.sdk.service.eventbus.GameOnlineEvent;
import com.ixriza.sdk.service.eventbus.GameRelineEvent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * All members are static, so this class acts as one shared holder for the whole process.
 */
public class IxriZaCore {

    /**
     * The activity passed to initCore; release, setGameLanguage and the lifecycle callbacks also
     * use its non-null state to know that initCore has run.
     */
    private static Activity gameActivity;
    private static Application application;
    private static String gameAppId;
    /**
     * gameAppKeyBase64 keeps the key exactly as passed in, while gameAppKey holds its
     * Base64-decoded bytes turned into a String with the default charset.
     */
    private static String gameAppKeyBase64;
    private static String gameAppKey;
    private static String gameChannel;
    private static String gameVersion;
    private static IxriZaLanguage gameLanguage;
    /**
     * The same text serves as both the preferences file name and the key inside it.
     */
    private static final String gameVersionSpName = "gameversion";
    private static final String gameVersionKey = "gameversion";
    private static String appVersion;
    private static GameBgmCallback gameBgmCallback;
    /**
     * Stages rise in order, so a higher value implies every lower stage has been reached.
     */
    public static final int STAGE_INIT = 0;
    public static final int STAGE_BASE_FINISHED = 1;
    public static final int STAGE_THIRD_PARTY_FINISHED = 2;
    /**
     * Stays empty until initCore builds the path, and always ends with a file separator once set.
     */
    public static String BASE_DIR = "";

    /**
     * Uses >= so both stage 1 and stage 2 count as basically initialized.
     */
    public static boolean isBasicallyInitialized(){
        return STAGE.get() >= STAGE_BASE_FINISHED;
    }
    public static boolean isFullyInitialized(){
        return STAGE.get() >= STAGE_THIRD_PARTY_FINISHED;
    }

    private static boolean gameReviewing;


    /**
     * Nothing in this class advances the stage; it is only read here.
     */
    public static final AtomicInteger STAGE = new AtomicInteger(STAGE_INIT);

    public static void clearGameUserInfo() {
        GamePlayerInfoManager.getInstance().clearGamePlayerInfo();
    }

    /**
     * Reads the version once and caches it; an empty result is not cached, so the lookup repeats
     * on the next call.
     */
    public static String getAppVersion() {
        ensureInitialized();
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = AppUtil.getAppVersion(application);
        }
        return appVersion;
    }

    public static Application getApplication() {
        ensureInitialized();
        return application;
    }

    public static Context getApplicationContext() {
        ensureInitialized();
        return application.getApplicationContext();
    }

    public static boolean getChinaVersion() {
        return chinaVersion;
    }

    public static Activity getGameActivity() {
        ensureInitialized();
        return gameActivity;
    }

    public static String getGameAppId() {
        ensureInitialized();
        return gameAppId;
    }

    public static String getGameAppKey() {
        ensureInitialized();
        return gameAppKey;
    }

    public static String getGameAppKeyBase64() {
        ensureInitialized();
        return gameAppKeyBase64;
    }

    public static GameBgmCallback getGameBgmCallback() {
        return gameBgmCallback;
    }

    public static String getGameChannel() {
        return gameChannel;
    }

    public static IxriZaLanguage getGameLanguage() {
        return gameLanguage;
    }

    /**
     * Falls back to ENGLISH's code when no language has been set, so this never returns null.
     */
    public static String getGameLanguageStr() {
        return (gameLanguage == null ? IxriZaLanguage.ENGLISH : gameLanguage).getLang();
    }

    /**
     * The player getters read the shared player info that gameOnline fills in.
     */
    public static String getGamePlayerExtension() {
        return GamePlayerInfoManager.getInstance().getGamePlayerInfo().getExtension();
    }

    public static String getGamePlayerId() {
        return GamePlayerInfoManager.getInstance().getGamePlayerInfo().getPlayerId();
    }

    public static String getGamePlayerName() {
        return GamePlayerInfoManager.getInstance().getGamePlayerInfo().getPlayerName();
    }

    public static String getGamePlayerVipLevel() {
        return GamePlayerInfoManager.getInstance().getGamePlayerInfo().getPlayerVipLevel();
    }

    public static String getGameServerId() {
        return GamePlayerInfoManager.getInstance().getGamePlayerInfo().getServerId();
    }

    /**
     * Prefers the in-memory value and falls back to the copy persisted by setGameVersion; reaching
     * the fallback before initialization throws from getApplicationContext.
     */
    public static String getGameVersion() {
        if (TextUtils.isEmpty(gameVersion)){
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(getApplicationContext(),gameVersionSpName);
            String gameVersionCache = sharedPrefUtil.getString(gameVersionKey);
            if (!TextUtils.isEmpty(gameVersionCache)){
                gameVersion = gameVersionCache;
            }
        }
        return gameVersion;
    }

    public static OneMTSDKHttpEnvironment getHttpEnvironment() {
        return httpEnvironment;
    }

    public static String getSdkPublishDate() {
        return sdkPublishDate;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static Locale getSystemLocale() {
        return systemLocale;
    }

    /**
     * These package-private accessors skip ensureInitialized, so they can be read before an
     * Application is stored.
     */
    static String getCachedAppId() {
        return gameAppId;
    }

    static String getCachedAppKey() {
        return gameAppKey;
    }

    static String getCachedChannel() {
        return gameChannel;
    }

    static IxriZaLanguage getCachedLanguage() {
        return gameLanguage;
    }

    /**
     * Resolution order is the cached code, then the device language, then appInfo.language from
     * the SDK config; if all fail, the null language is ignored by setGameLanguage and the current
     * language stays.
     */
    public static void initGameLanguage(Context context) {
        String languageCode = IxriZaLanguage.getLanguageCodeByCache(context);
        if (TextUtils.isEmpty(languageCode)) {
            languageCode = LanguageUtil.getDeviceLanguage();
        }
        try {
            IxriZaLanguage language = IxriZaLanguage.getLanguageByLangCode(languageCode);
            if (language == null) {
                SDKConfig sdkConfig = SDKConfigManager.getSDKConfig();
                if (sdkConfig != null && sdkConfig.appInfo != null) {
                    languageCode = sdkConfig.appInfo.language;
                    language = IxriZaLanguage.getLanguageByLangCode(languageCode);
                }
            }
            LogUtil.d("language:" + language);
            LogUtil.d("languageCode:" + languageCode);
            setGameLanguage(language);
        } catch (Throwable e) {
            IxriZaLogger.logError("common", e);
        }
    }

    /**
     * Returns true until the first activity starts, because inBackground starts true.
     */
    public static boolean isAppRunningOnBackground(){
        return inBackground;
    }


    public static boolean isGameReviewing() {
        return gameReviewing;
    }

    public static boolean isHttpEnvironmentReleaseMode() {
        return httpEnvironment == OneMTSDKHttpEnvironment.RELEASE;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }



    /**
     * Only ARABIC and FARSI are treated as right-to-left; a null language gives false.
     */
    public static boolean isRTL() {
        boolean rtl = false;
        if(gameLanguage!=null){
            if(gameLanguage == IxriZaLanguage.ARABIC || gameLanguage == IxriZaLanguage.FARSI){
                rtl = true;
            }
        }
        return rtl;
    }

    /**
     * The guard keys on application alone, not on STAGE, so it passes once setApplication has
     * stored an Application.
     */
    private static void ensureInitialized() {
        if (application == null) {
            throw new ExceptionInInitializerError("请先进行初始化SDK后再调用！");
        }
    }

    /**
     * Closes the SDK's UI before broadcasting, so listeners of the offline event no longer see SDK
     * screens.
     */
    public static void gameOffline() {
        ensureInitialized();
        release();
        EventBus.getDefault().post(new GameOfflineEvent());
    }

    /**
     * Player info is updated before the reports and the event so both read the new values; an
     * empty gameVersion is ignored by setGameVersion and the previous one stays.
     */
    public static void gameOnline(String playerName, String playerId, String playerServerId, String playerVipLevel, String gameVersion) {
        ensureInitialized();
        GamePlayerInfo gamePlayerInfo = GamePlayerInfoManager.getInstance().getGamePlayerInfo();
        gamePlayerInfo.setPlayerName(playerName);
        gamePlayerInfo.setPlayerId(playerId);
        gamePlayerInfo.setServerId(playerServerId);
        gamePlayerInfo.setPlayerVipLevel(playerVipLevel);
        IxriZaCore.setGameVersion(gameVersion);
        ReportProvider.reportOnline();
        ReportProvider.reportRetention();
        EventBus.getDefault().post(new GameOnlineEvent(playerName, playerId, playerServerId, playerVipLevel, gameVersion));
        IxriZaLogger.setSDKInfoProvider(new LogSDKInfoProvider());
    }

    public static void gameReline() {
        ensureInitialized();
        EventBus.getDefault().post(new GameRelineEvent());
    }

    /**
     * Credentials are stored before initCore because it rejects an empty id or decoded key;
     * Base64.decode throws IllegalArgumentException on malformed input, and a null language keeps
     * any language already set.
     */
    public static void initSdk(Activity activity, String appId, String appKey, String channel, String gameVersion, IxriZaLanguage language) {
        IxriZaCore.gameAppId = appId;
        IxriZaCore.gameAppKeyBase64 = appKey;
        IxriZaCore.gameAppKey = new String(Base64.decode(appKey, Base64.NO_WRAP));
        IxriZaCore.gameChannel = channel;
        IxriZaCore.gameVersion = gameVersion;
        if (language != null) {
            IxriZaCore.gameLanguage = language;
        }
        initCore(activity);
    }

    /**
     * Order matters: the activity check comes first because every later step reads the activity or
     * its Application, and the daemon callback is registered before the daemon is initialized.
     */
    static void initCore(final Activity activity){
        if (activity == null) {
            throw new IllegalArgumentException("初始化SDK传入的Activity不能为空");
        }
        // On Android Q and newer the directory sits under the app's external files dir, on older
        // versions under its external cache dir.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BASE_DIR = activity.getApplication().getExternalFilesDir("").getAbsolutePath() + File.separator + "OneMTSDK" + File.separator;
        } else {
            BASE_DIR = activity.getApplication().getExternalCacheDir().getAbsolutePath() + File.separator + "OneMTSDK" + File.separator;
        }
        File dir = new File(BASE_DIR);
        if(!dir.exists()){
            dir.mkdirs();
        }
        if (TextUtils.isEmpty(gameAppId) || TextUtils.isEmpty(gameAppKey)) {
            throw new IllegalArgumentException("AppId 和 AppKey 不能为空！！！");
        }
        gameActivity = activity;
        // setApplication keeps only the first Application, so a repeated initCore does not
        // register the lifecycle callbacks twice.
        IxriZaCore.setApplication(activity.getApplication());
        EnvUtil.enableLogConsole();
        AppCrashHelper.init(application);
        AppCrashHelper.patch();
        // Each daemon result is written as an info log with its level and result text.
        IxriZaDaemonUtil.registerCallback(new SDKDaemonCallback() {
            @Override
            public void onResult(int level, String result) {
                Map<String, String> params = new HashMap<>(5);
                params.put("level", String.valueOf(level));
                params.put("result", result);
                IxriZaLogger.logInfo("common", "daemon", params);
            }
        });
        // Uses the decoded key's bytes in the default charset, the same form that setGameAppToken
        // passes.
        IxriZaDaemonUtil.init(application, gameAppKey.getBytes());
        LanguageUtil.updateLanguage(activity, gameLanguage);
        ServerConfigManager.getInstance().requestServerConfig();
    }

    /**
     * Closes the SDK's own activities, then removes every top-level fragment of the game activity
     * along with their direct children; each child transaction is committed before the root one.
     */
    public static void release() {
        BaseActivity.closeAllActivity();
        if (gameActivity instanceof FragmentActivity) {
            try {
                FragmentActivity fragmentActivity = (FragmentActivity) gameActivity;
                List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
                FragmentTransaction rootTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : fragments) {
                    FragmentManager fm = fragment.getChildFragmentManager();
                    FragmentTransaction childTransaction = fm.beginTransaction();
                    for (Fragment childFragment : fm.getFragments()) {
                        childTransaction.remove(childFragment);
                    }
                    childTransaction.commit();
                    rootTransaction.remove(fragment);
                }
                rootTransaction.commit();
            } catch (Exception e) {
                LogUtil.e(Log.getStackTraceString(e));
            }
        }
    }

    public static void setAppEnvironment(OneMTSDKHttpEnvironment oneMTSDKEnvironment) {
        IxriZaCore.httpEnvironment = oneMTSDKEnvironment;
    }

    /**
     * The first non-null Application wins and later calls are ignored, which keeps the lifecycle
     * callbacks registered only once.
     */
    public static void setApplication(Application application) {
        if (IxriZaCore.application == null && application != null) {
            IxriZaCore.application = application;
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Deprecated
    public static void setBetaHttpEnvironment() {
        IxriZaCore.httpEnvironment = OneMTSDKHttpEnvironment.BETA;
    }

    public static void setChinaVersion(boolean chinaVersion) {
        IxriZaCore.chinaVersion = chinaVersion;
    }

    @Deprecated
    public static void setDebugHttpEnvironment() {
        IxriZaCore.httpEnvironment = OneMTSDKHttpEnvironment.DEBUG;
    }

    public static void setDevHttpEnvironment() {
        IxriZaCore.httpEnvironment = OneMTSDKHttpEnvironment.DEV;
    }

    /**
     * Replaces the credentials and initializes the daemon again with the new decoded key.
     */
    public static void setGameAppToken(String appId, String appKey) {
        IxriZaCore.gameAppId = appId;
        IxriZaCore.gameAppKeyBase64 = appKey;
        IxriZaCore.gameAppKey = new String(Base64.decode(appKey, Base64.NO_WRAP));
        IxriZaDaemonUtil.init(application, gameAppKey.getBytes());
    }

    public static void setGameBgmCallback(GameBgmCallback gameBgmCallback) {
        IxriZaCore.gameBgmCallback = gameBgmCallback;
    }

    public static void setGameChannel(String gameChannel) {
        IxriZaCore.gameChannel = gameChannel;
    }

    /**
     * A null language is ignored; the code is cached under the game activity when present,
     * otherwise under the Application, and the resources of both are updated when they exist.
     */
    public static void setGameLanguage(IxriZaLanguage language) {
        if (language == null){
            return;
        }
        IxriZaCore.gameLanguage = language;
        if(gameActivity!=null){
            IxriZaLanguage.setLanguageCodeToCache(gameActivity,language.getLang());
            LanguageUtil.updateLanguage(gameActivity,language);
        }
        if(application!=null){
            if(gameActivity == null){
                IxriZaLanguage.setLanguageCodeToCache(application, language.getLang());
            }
            LanguageUtil.updateLanguage(application,language);
        }
    }

    /**
     * The raw extension is always stored; when it is JSON with a gender field, such as
     * {"gender":1}, the value 1 is saved as the first created role's gender.
     */
    public static void setGamePlayerExtension(String extension) {
        GamePlayerInfoManager.getInstance().getGamePlayerInfo().setExtension(extension);
        if (!TextUtils.isEmpty(extension)) {
            Map<String, Object> extensionMap = GsonUtil.parseToMap(extension);
            Object roleGender = null;
            if (extensionMap != null) {
                roleGender = extensionMap.get("gender");
            }
            if (roleGender != null) {
                // A gender that is not a JSON primitive, or not a number, throws here and is only
                // logged.
                try {
                    LogUtil.d("role gender:" + roleGender);
                    GamePlayerRoleManager.saveFirstCreateRoleGender(getApplicationContext(), ((JsonPrimitive) roleGender).getAsInt());
                } catch (Exception e) {
                    IxriZaLogger.logError("common", e);
                }
            }
        }
    }

    public static void setGameReviewing(boolean gameReviewing) {
        IxriZaCore.gameReviewing = gameReviewing;
    }

    /**
     * Empty versions are ignored; a non-empty one is also persisted so getGameVersion can restore
     * it after a restart, which needs the SDK to be initialized.
     */
    public static void setGameVersion(String gameVersion) {
        if(!TextUtils.isEmpty(gameVersion)){
            IxriZaCore.gameVersion = gameVersion;
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(getApplicationContext(),gameVersionSpName);
            sharedPrefUtil.putString(gameVersionKey,IxriZaCore.gameVersion);
        }
    }

    /**
     * Unlike setAppEnvironment, a null argument is ignored here and the current environment stays.
     */
    public static void setHttpEnvironment(OneMTSDKHttpEnvironment oneMTSDKEnvironment) {
        if(oneMTSDKEnvironment!=null){
            IxriZaCore.httpEnvironment = oneMTSDKEnvironment;
        }
    }

    public static void setLogEnabled(boolean logEnabled) {
        IxriZaCore.logEnabled = logEnabled;
    }


    public static void setSdkVersion(String sdkVersion) {
        IxriZaCore.sdkVersion = sdkVersion;
    }

    public static void setSdkPublishDate(String sdkPublishDate) {
        IxriZaCore.sdkPublishDate = sdkPublishDate;
    }

    public static void setSystemLocale(Locale systemLocale) {
        IxriZaCore.systemLocale = systemLocale;
    }

    /**
     * activityStartCount holds the number of started activities minus the number stopped, so
     * moving from 0 to 1 marks the foreground and moving from 1 to 0 marks the background.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // A non-null savedInstanceState means the system is recreating the activity, which is
            // logged.
            if (savedInstanceState != null) {
                Map<String, Object> extraData = new HashMap<>(1, 1.0F);
                IxriZaLogger.logInfo("common", "activityRestored", extraData, null);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ++activityStartCount;
            if (activityStartCount == 1) {
                inBackground = false;
                EventBus.getDefault().post(new AppVisibilityEvent(inBackground));
                // Since gameActivity is set only by initCore, an activity that starts before
                // initialization reports nothing.
                if (gameActivity != null) {
                    // 已初始化，说明从后台切回前台
                    ReportProvider.reportStartup();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            --activityStartCount;
            // On entering the background the pending logs are pushed at once rather than left
            // waiting.
            if (activityStartCount == 0) {
                inBackground = true;
                EventBus.getDefault().post(new AppVisibilityEvent(inBackground));
                Map<String, Object> extraData = new HashMap<>(1, 1.0F);
                IxriZaLogger.logInfo("common", "enterBackground", extraData, null);
                IxriZaLogger.immediatelyPushLog();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Lifecycle callbacks run on the main thread, so this plain int is only changed there.
     */
    private static int activityStartCount;
    private static boolean chinaVersion;
    private static boolean inBackground = true;
    private static boolean logEnabled = false;
    private static String sdkVersion = "";
    private static String sdkPublishDate = "";
    /**
     * Stays RELEASE unless one of the environment setters is called.
     */
    private static OneMTSDKHttpEnvironment httpEnvironment = OneMTSDKHttpEnvironment.RELEASE;
    private static Locale systemLocale = Locale.ENGLISH;
}
