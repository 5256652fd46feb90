/*
 * A single shared instance holds a partner name and a map of report channel objects, keyed by
 * channel name. Both are only written here.
 */
package com.ixriza.sdk.report.base;

import java.util.HashMap;
import java.util.Map;

/** Keeps the attribution partner's name and each report channel's device information, by channel. */
public class ReportChannelDeviceInfoManager {

    private static final ReportChannelDeviceInfoManager INSTANCE = new ReportChannelDeviceInfoManager();

    private final Map<String, Object> channelDeviceInfos = new HashMap<>();
    private String partnerName;

    public static ReportChannelDeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    /**
     * Registering a channel name that is already present replaces its earlier object.
     */
    public void registerChannelDeviceInfoInstance(String channel, Object channelDeviceInfo) {
        channelDeviceInfos.put(channel, channelDeviceInfo);
    }
}
