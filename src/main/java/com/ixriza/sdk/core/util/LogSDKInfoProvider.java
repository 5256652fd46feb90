/*
 * Builds a fresh map on each call from IxriZaCore's current values, so each log entry carries the
 * app, SDK and player as they are at logging time.
 */
package com.ixriza.sdk.core.util;

import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.core.IxriZaCore;

import java.util.HashMap;
import java.util.Map;

/** Adds the app, SDK and current player to every SDK log entry. */
public class LogSDKInfoProvider implements IxriZaLogger.SDKInfoProvider {

    @Override
    public Map<String, Object> getSDKInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("appId", IxriZaCore.getGameAppId());
        info.put("sdkVersion", IxriZaCore.getSdkVersion());
        info.put("gameVersion", IxriZaCore.getGameVersion());
        info.put("playerId", IxriZaCore.getGamePlayerId());
        info.put("serverId", IxriZaCore.getGameServerId());
        return info;
    }
}
