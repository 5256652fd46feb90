/*
 * Drives SDK start-up in two calls. prepare reads the app's identity, starts the core and every
 * ServiceLoader module, marks the basic stage and flushes the queued init callbacks.
 * initThirdParty registers the SDK's report instance, gives each module the settings, marks the
 * third-party stage and calls its own callback. Every other method forwards to IxriZaCore or
 * GamePlayerInfoManager.
 */
package com.ixriza.sdk.entry;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixriza.sdk.core.IModuleService;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.IxriZaLanguage;
import com.ixriza.sdk.core.cmp.ICmpModuleService;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.gameplayer.GamePlayerInfoManager;
import com.ixriza.sdk.entry.callback.SdkInitCallback;
import com.ixriza.sdk.report.base.ReportManager;
import com.ixriza.sdk.report.ixriza.IxriZaReportInstance;

import org.json.JSONObject;

import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's entry for the game: preparation (the app's identity from the manifest's meta-data
 * IXRIZA_APP_ID and IXRIZA_APP_KEY), third-party initialisation (the SDK's own report instance and
 * the modules listed in META-INF/services, with the settings file), and the game state, all kept by
 * IxriZaCore. Init callbacks run once, when the basic initialisation is done; one registered later
 * runs at once.
 */
public class OneMTSDK {

    private static final String SDK_VERSION = "1.0.0";
    /**
     * Copy-on-write, so callbacks can be added or removed while prepare iterates over them without
     * a ConcurrentModificationException.
     */
    private static final List<SdkInitCallback> initCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Loaded once per class. ServiceLoader caches the providers it creates, so prepare,
     * updateConsent and initThirdParty reach the same module instances.
     */
    private static final ServiceLoader<IModuleService> moduleServices =
            ServiceLoader.load(IModuleService.class, IModuleService.class.getClassLoader());

    /**
     * Order matters: the core is initialised before the modules, and the stage is set only after
     * every module's init has returned.
     */
    public static void prepare(Activity activity) {
        Bundle metaData;
        try {
            // meta-data values keep their manifest type; a numeric id comes back as an Integer,
            // and String.valueOf turns 123 into "123".
            metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always resolve, so this is surfaced as an unchecked
            // error rather than handled.
            throw new IllegalStateException(e);
        }
        IxriZaCore.setSdkVersion(SDK_VERSION);
        IxriZaCore.initSdk(activity, String.valueOf(metaData.get("IXRIZA_APP_ID")),
                String.valueOf(metaData.get("IXRIZA_APP_KEY")), "", null, null);
        for (IModuleService moduleService : moduleServices) {
            moduleService.init(activity.getApplication());
        }
        IxriZaCore.STAGE.set(IxriZaCore.STAGE_BASE_FINISHED);
        for (SdkInitCallback callback : initCallbacks) {
            callback.onComplete();
        }
        // Cleared after the run, so each queued callback is called by prepare only once.
        initCallbacks.clear();
    }

    /** Hands a change of the user's consent to the modules that follow it. */
    public static void updateConsent(boolean agree) {
        for (IModuleService moduleService : moduleServices) {
            if (moduleService instanceof ICmpModuleService) {
                ((ICmpModuleService) moduleService).updateConsent(agree);
            }
        }
    }

    /**
     * Expects prepare to have run first, since modules get initModule only here. The callback is
     * called directly at the end and does not go through the queued list.
     */
    public static void initThirdParty(Activity activity, JSONObject config, SdkInitCallback callback) {
        IxriZaReportInstance.getInstance().init(activity.getApplication());
        // Initialised before registration, so ReportManager receives a ready instance.
        ReportManager.getInstance().registerReportInstance(IxriZaReportInstance.getInstance());
        for (IModuleService moduleService : moduleServices) {
            moduleService.initModule(activity, SDKConfigManager.getSDKConfig());
        }
        IxriZaCore.STAGE.set(IxriZaCore.STAGE_THIRD_PARTY_FINISHED);
        callback.onComplete();
    }

    public static void registerSdkInitCallback(SdkInitCallback callback) {
        registerInitCallback(callback);
    }

    public static void registerInitCallback(SdkInitCallback callback) {
        // Runs the callback at once on the caller's thread if the core reports basic
        // initialisation; otherwise it waits for prepare.
        if (isBasicallyInitialized()) {
            callback.onComplete();
        } else {
            initCallbacks.add(callback);
        }
    }

    public static void unregisterInitCallback(SdkInitCallback callback) {
        // Only affects callbacks still queued; one that has already run is unaffected.
        initCallbacks.remove(callback);
    }

    public static boolean isBasicallyInitialized() {
        return IxriZaCore.isBasicallyInitialized();
    }

    public static String getSdkVersion() {
        return IxriZaCore.getSdkVersion();
    }

    public static void setBetaHttpEnvironment() {
        IxriZaCore.setBetaHttpEnvironment();
    }

    public static void setGameLanguage(IxriZaLanguage language) {
        IxriZaCore.setGameLanguage(language);
    }

    public static void setGameVersion(String gameVersion) {
        IxriZaCore.setGameVersion(gameVersion);
    }

    public static void setGameReviewing(boolean gameReviewing) {
        IxriZaCore.setGameReviewing(gameReviewing);
    }

    public static void gameOnline(String playerName, String playerId, String serverId, String vipLevel, String gameVersion) {
        IxriZaCore.gameOnline(playerName, playerId, serverId, vipLevel, gameVersion);
    }

    public static void gameReline() {
        IxriZaCore.gameReline();
    }

    public static void gameOffline() {
        IxriZaCore.gameOffline();
    }

    public static void updateGamePlayer(String playerName, String playerId, String serverId, String sysPhoto, String extension) {
        // The player goes to GamePlayerInfoManager, and the extension is then also stored in
        // IxriZaCore.
        GamePlayerInfoManager.getInstance().updateGamePlayer(playerName, playerId, serverId, sysPhoto, extension);
        IxriZaCore.setGamePlayerExtension(extension);
    }

    public static void release() {
        IxriZaCore.release();
    }
}
