/*
 * Holds the latest ServerConfig in a field that starts as a default object. requestServerConfig
 * builds the URL and body on the caller's thread, then posts from an IO thread. An answer with a
 * data member replaces the field and passes its crash rule on; any other answer is logged as info
 * with the URL and result. Exceptions are logged as errors.
 */
package com.ixriza.sdk.core.serverconfig;

import android.util.Log;

import com.google.gson.JsonObject;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;
import com.ixriza.sdk.core.util.AppCrashHelper;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.core.util.LogReportConstants;
import com.ixriza.sdk.core.util.ThreadPool;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Fetches the app's ServerConfig from the SDK server once the SDK starts and hands its crash rule to AppCrashHelper. */
public class ServerConfigManager {

    static final String PATH = "sdk/serverConfig";
    /**
     * volatile, so a config replaced on the IO thread is seen by readers on other threads without
     * locking.
     */
    private volatile ServerConfig serverConfig = new ServerConfig();

    /**
     * Holder idiom: class initialisation builds the instance lazily and thread-safely on the first
     * getInstance call.
     */
    private static final class Holder {
        private static final ServerConfigManager instance = new ServerConfigManager();
    }

    public static ServerConfigManager getInstance() {
        return Holder.instance;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void requestServerConfig() {
        // getBaseUrl returns the manifest address whatever host name it is given. PATH is appended
        // directly, so a base ending in "/" yields base + "sdk/serverConfig".
        final String url = SdkHttpUrlManager.getBaseUrl("config") + PATH;
        final Map<String, Object> body = new HashMap<>();
        body.put("appId", IxriZaCore.getGameAppId());
        body.put("sdkVersion", IxriZaCore.getSdkVersion());
        ThreadPool.ioScheduler().execute(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(url)
                        .post(RequestBody.create(GsonUtil.toJsonStr(body), MediaType.get("application/json"))).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    // The body is read before the status is checked, so the log below can carry an
                    // error answer's content.
                    JsonObject result = GsonUtil.parseToJsonObject(response.body().string());
                    if (response.isSuccessful() && result != null && result.has("data")) {
                        serverConfig = GsonUtil.fromJsonElement(result.get("data"), ServerConfig.class);
                        // The crash rule reaches AppCrashHelper each time a new config arrives.
                        AppCrashHelper.updateRule(serverConfig.getCrashExcludeRule(), IxriZaCore.getApplicationContext());
                    } else {
                        Map<String, Object> extra = new HashMap<>();
                        extra.put(LogReportConstants.EXTRA_KEY_URL, url);
                        // String.valueOf records "null" when no JSON object was parsed.
                        extra.put(LogReportConstants.EXTRA_KEY_WHAT, String.valueOf(result));
                        IxriZaLogger.logInfo(LogReportConstants.MODULE_COMMON, LogReportConstants.SDK_SERVER_CONFIG, extra);
                    }
                } catch (Exception e) {
                    // Network and parse failures end here, and the config keeps its previous
                    // value.
                    LogUtil.e(Log.getStackTraceString(e));
                    IxriZaLogger.logError(LogReportConstants.MODULE_COMMON, e);
                }
            }
        });
    }
}
