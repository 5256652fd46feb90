package com.ixriza.sdk.user.base;

import com.ixriza.sdk.component.util.LogUtil;

import java.util.UUID;

/**
 * Numbers each flow of the account screens and logs the use of the safe password API within it.
 */
public class UserEventReportManager {

    private static final UserEventReportManager INSTANCE = new UserEventReportManager();
    private String flowId = "";

    public static UserEventReportManager getInstance() {
        return INSTANCE;
    }

    public String genFlowId() {
        flowId = UUID.randomUUID().toString();
        return flowId;
    }

    public void reportSafePasswordAPIUsage(String api, String type) {
        LogUtil.d("safe password api " + api + " (" + type + ") flow " + flowId);
    }
}
