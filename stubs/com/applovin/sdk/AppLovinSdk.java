/*
 * Stand-in for the AppLovin MAX ad SDK (an ad service, not rebuilt here): initialization completes on
 * the main thread, through the listener; the one mediated network is AppLovin's own.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxMediatedNetworkInfo;

import java.util.Collections;
import java.util.List;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    /** The test devices of the last initialization. */
    public static List<String> testDeviceAdvertisingIds;

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, final SdkInitializationListener listener) {
        testDeviceAdvertisingIds = configuration.testDeviceAdvertisingIds;
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public List<MaxMediatedNetworkInfo> getAvailableMediatedNetworks() {
        return Collections.singletonList(new MaxMediatedNetworkInfo("com.applovin.mediation.adapters.AppLovinMediationAdapter"));
    }

    /** The debugger is a screen of the real SDK; the stand-in has none to show. */
    public void showMediationDebugger() {
    }
}
