/*
 * Decides whether a request URL is one of a module's monitored APIs. The URL must parse with a
 * non-empty host and path. Its path must then contain one of the configured fragments, or the list
 * must hold the wildcard entry, in which case only the exclusion fragments are checked. The
 * singleton holds no state.
 */
package com.ixriza.sdk.core.http;

import android.net.Uri;
import android.text.TextUtils;

import com.ixriza.sdk.core.ReportChannelDeviceInfo;

import java.util.List;

public class NetworkAnalysisManager {

    public static NetworkAnalysisManager getInstance() {
        return StaticSingletonHolder.instance;
    }

    private static final class StaticSingletonHolder {

        private static final NetworkAnalysisManager instance = new NetworkAnalysisManager();
    }

    /**
     * Substring match, so an exclude of "/pay" also excludes "/payment/list".
     */
    private boolean isExcludePath(List<String> excludeApiList, String reqPath) {
        if (excludeApiList == null || excludeApiList.isEmpty()) {
            return false;
        }

        for (String exclude : excludeApiList) {
            if (reqPath.contains(exclude)) {
                return true;
            }
        }
        return false;
    }

    public boolean isTraceReportApiLog(String module, String reqUrlStr, List<String> paths,
        List<String> excludeApiList) {
        if (TextUtils.isEmpty(module)
            || TextUtils.isEmpty(reqUrlStr)
            || paths == null) {
            return false;
        }

        Uri reqUri = null;
        try {
            reqUri = Uri.parse(reqUrlStr);
        } catch (Exception e) {
        }
        if (reqUri == null) {
            return false;
        }

        String host = reqUri.getHost();
        String path = reqUri.getEncodedPath();

        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(path)) {
            return false;
        }

        // Entries are tried in list order and the first hit decides: with paths ["/user",
        // wildcard] and exclude ["/user/info"], the path "/user/info" returns true from the first
        // entry, before the exclusion is ever checked.
        for (String pathItem : paths) {
            // a wildcard entry matches every path not listed as excluded
            if (ReportChannelDeviceInfo.decode("AgMe").equals(pathItem)) {
                if (excludeApiList == null) {
                    return true;
                }
                // An empty exclusion list also yields true.
                return !isExcludePath(excludeApiList, path);
            } else if (path.contains(pathItem)) {
                return true;
            }
        }
        return false;
    }

    private NetworkAnalysisManager() {
    }
}
