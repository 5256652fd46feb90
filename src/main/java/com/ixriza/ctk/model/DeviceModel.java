/*
 * Builds the sender fields attached to events from CTKLibrary's current values.
 */
package com.ixriza.ctk.model;

import com.ixriza.ctk.CTKLibrary;

import java.util.HashMap;
import java.util.Map;

public class DeviceModel {
    private static final DeviceModel INSTANCE = new DeviceModel();

    public static DeviceModel getInstance() {
        return INSTANCE;
    }

    /** The "whom" part of an event: who sends it, from the values set on CTKLibrary. */
    public Map<String, Object> getDeviceModelMap() {
        CTKLibrary ctk = CTKLibrary.getInstance();
        // A new HashMap each call, so callers may add keys without touching other maps; values are
        // read at call time, so a later CTKLibrary setter shows in the next map, and null values
        // stay as null entries.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", ctk.getImeiData());
        map.put("ltid", ctk.getLtid());
        map.put("gla", ctk.getGameLang());
        map.put("dla", ctk.getDeviceLang());
        map.put("apv", ctk.getAppVersion());
        map.put("gv", ctk.getGameVersion());
        map.put("sv", ctk.getSdkVersion());
        map.put("kid", ctk.getKingdomId());
        map.put("uid", ctk.getUserId());
        return map;
    }
}
