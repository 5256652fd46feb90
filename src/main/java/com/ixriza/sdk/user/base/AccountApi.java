/*
 * Each post starts a new thread and opens an HttpURLConnection to the account base url plus the
 * path. It writes the JSON body as UTF-8 and reads the whole reply. Any exception along the way,
 * including a reply that is not JSON, leaves the result null. The callback is posted to the main
 * looper both on success and after a caught failure.
 */
package com.ixriza.sdk.user.base;

import android.os.Handler;
import android.os.Looper;

import com.ixriza.sdk.core.http.SdkHttpUrlManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts one JSON request to the account server (its address is the setting for "account") on a
 * background thread; the answer, or null when the server cannot be reached, comes back on the main thread.
 */
public class AccountApi {

    public interface Callback {
        void onResult(JSONObject response);
    }

    public static void post(final String path, final JSONObject body, final Callback callback) {
        // The handler is bound to the main looper, so results arrive on the main thread even when
        // post is called from another thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject response = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        SdkHttpUrlManager.getBaseUrl("account") + path).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Status codes of 400 and above read the error stream, so a server error reply
                // carrying a code and message is still parsed instead of failing.
                InputStream in = connection.getResponseCode() < 400
                        ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                response = new JSONObject(bytes.toString("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            final JSONObject result = response;
            main.post(() -> callback.onResult(result));
        }).start();
    }
}
