package com.ixriza.sdk.core.config;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.util.GsonUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SDKConfigManager {

    static final String CONFIG_FILE = "onemt-sdk-config.json";
    private static SDKConfig sdkConfig;

    /** The settings from the assets file, read once; null when the app ships none. */
    public static synchronized SDKConfig getSDKConfig() {
        if (sdkConfig == null) {
            try (InputStream in = IxriZaCore.getApplicationContext().getAssets().open(CONFIG_FILE)) {
                sdkConfig = GsonUtil.fromJsonStr(new String(in.readAllBytes(), StandardCharsets.UTF_8), SDKConfig.class);
            } catch (Exception e) {
                return null;
            }
        }
        return sdkConfig;
    }

    /** The China sign-in applies to the China build only. */
    public static boolean hasAuthCNIntegrated() {
        return IxriZaCore.getChinaVersion();
    }
}
