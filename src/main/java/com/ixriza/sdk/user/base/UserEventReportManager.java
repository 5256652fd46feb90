package com.ixriza.sdk.user.base;

import com.ixriza.sdk.report.base.ReportManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Numbers each flow of the account screens and reports the use of the safe password API within it.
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
        Map<String, String> params = new HashMap<>();
        params.put("api", api);
        params.put("type", type);
        params.put("flowId", flowId);
        ReportManager.getInstance().reportEvent("safe_password_api", params);
    }
}
