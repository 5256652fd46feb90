package com.ixriza.sdk.core.serverconfig;

import java.util.List;
import java.util.Map;

/** Settings the SDK's server hands out per app: which API calls are traced, one in how many;
 * whether the account centre offers account deletion; which crashes the crash handler swallows. */
public class ServerConfig {

    private int apiLogRate;
    private Map<String, List<String>> apiLogList;
    private Map<String, List<String>> excludeApiList;
    private boolean accountDeleteAndroid;
    private String crashExcludeRule = "";

    public int getApiLogRate() {
        return apiLogRate;
    }

    public Map<String, List<String>> getApiLogList() {
        return apiLogList;
    }

    public boolean isAccountDeleteAndroid() {
        return accountDeleteAndroid;
    }

    public Map<String, List<String>> getExcludeApiList() {
        return excludeApiList;
    }

    public String getCrashExcludeRule() {
        return crashExcludeRule;
    }
}
