/*
 * Every log method goes through add. add builds one map entry with level, module, event, message,
 * extra and time, plus the sdk info when a provider is set, and appends it to pending under its
 * lock. push takes the whole of pending in one locked step and posts it as a JSON array. After an
 * exception or a non-2xx answer, push puts the batch back at the front.
 */
package com.ixriza.sdk.component.logger;

import android.util.Log;

import com.google.gson.Gson;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;
import com.ixriza.sdk.core.util.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's own log: every entry goes to the console and waits in memory until
 * immediatelyPushLog sends the waiting entries to the log server (pushLogAndWait waits for the
 * answer: a fatal crash's report goes out before the app exits); entries the server did not take
 * wait for the next push.
 */
public class IxriZaLogger {

    /**
     * Supplies the sdk field of each entry and is queried once for every entry made while it is
     * set.
     */
    public interface SDKInfoProvider {
        Map<String, Object> getSDKInfo();
    }

    /**
     * Joined to the log base URL by plain concatenation, with no separator added.
     */
    static final String LOG_PATH = "sdk/log";
    /**
     * Entries waiting to be sent, oldest first; every read and write happens under this list's own
     * lock.
     */
    private static final List<Map<String, Object>> pending = new ArrayList<>();
    private static final OkHttpClient client = new OkHttpClient();
    private static SDKInfoProvider sdkInfoProvider;

    public static void setSDKInfoProvider(SDKInfoProvider provider) {
        sdkInfoProvider = provider;
    }

    public static void logError(String module, Throwable throwable) {
        logError(module, throwable, null);
    }

    public static void logError(String module, Throwable throwable, Map<String, ?> extra) {
        // Error entries use the fixed event "exception" and carry the stack trace as their
        // message.
        add("error", module, "exception", Log.getStackTraceString(throwable), extra);
    }

    public static void logInfo(String module, String event, Map<String, ?> extra) {
        logInfo(module, event, extra, null);
    }

    public static void logInfo(String module, String event, Map<String, ?> extra, String message) {
        add("info", module, event, message, extra);
    }

    public static void logFatal(String module, Throwable throwable, Map<String, ?> extra, String event, String message) {
        // Without a throwable, the message is used alone. Otherwise the stack trace follows it on
        // a new line, and a null message then shows as "null" before the trace.
        add("fatal", module, event, throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable), extra);
    }

    private static void add(String level, String module, String event, String message, Map<String, ?> extra) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("level", level);
        entry.put("module", module);
        entry.put("event", event);
        entry.put("message", message);
        entry.put("extra", extra);
        entry.put("time", System.currentTimeMillis());
        // The provider is read without a lock, so an entry made before setSDKInfoProvider has no
        // sdk field.
        if (sdkInfoProvider != null) {
            entry.put("sdk", sdkInfoProvider.getSDKInfo());
        }
        LogUtil.e("IxriZaLogger", level + " " + module + "/" + event + " " + extra + (message == null ? "" : " " + message));
        synchronized (pending) {
            pending.add(entry);
        }
    }

    public static void immediatelyPushLog() {
        // Returns at once; the push runs later on the io scheduler.
        ThreadPool.ioScheduler().execute(IxriZaLogger::push);
    }

    /** Sends the waiting entries and waits 5 s at most for the answer. */
    public static void pushLogAndWait() {
        try {
            // get waits at most 5 s. A timeout is only logged, and the push itself keeps running
            // on its thread.
            ThreadPool.ioScheduler().submit(IxriZaLogger::push).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    private static void push() {
        final List<Map<String, Object>> batch;
        synchronized (pending) {
            // With nothing waiting, no request is made at all.
            if (pending.isEmpty()) {
                return;
            }
            // The entries are copied and cleared under the lock, so entries logged during the
            // request stay in pending for the next push.
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        boolean sent = false;
        try {
            Request request = new Request.Builder()
                    .url(SdkHttpUrlManager.getBaseUrl("log") + LOG_PATH)
                    .post(RequestBody.create(new Gson().toJson(batch), MediaType.get("application/json")))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                // Only a 2xx answer counts as sent; any other status keeps the batch.
                sent = response.isSuccessful();
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        if (!sent) {
            synchronized (pending) {
                // Put back at index 0, so the unsent batch stays ahead of entries added during the
                // request.
                pending.addAll(0, batch);
            }
        }
    }
}
