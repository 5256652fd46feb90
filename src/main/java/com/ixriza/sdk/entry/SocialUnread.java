/*
 * Counts unread social messages of one kind with a GET on a new background thread, then delivers
 * the count on the main thread. A bad status, I/O error or malformed body is only logged, and the
 * caller's Result is never called.
 */
package com.ixriza.sdk.entry;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Asks the social server how many messages of a kind (faq, community) the player has not read. */
class SocialUnread {

    /**
     * Receives the count on the main thread.
     */
    interface Result {
        void onCount(int count);
    }

    static void fetch(String kind, Result result) {
        // Each fetch starts its own thread; calls are neither pooled nor deduplicated.
        new Thread(() -> {
            try {
                String player = IxriZaCore.getGamePlayerId();
                URL url = new URL(SdkHttpUrlManager.getBaseUrl("social") + "social/unread?kind=" + kind
                        + "&appId=" + IxriZaCore.getGameAppId()
                        + "&player=" + URLEncoder.encode(player == null ? "" : player, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Any status other than 200, redirects included, ends the fetch with only a
                // warning.
                if (connection.getResponseCode() != 200) {
                    Log.w("IxriZa", "unread " + kind + " refused: " + connection.getResponseCode());
                    return;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Reads 1024-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The body must be a JSON object with an integer "count", for example {"count":3}
                // gives 3; a missing key throws and is caught below.
                int count = new JSONObject(out.toString("UTF-8")).getInt("count");
                // Posting to the main looper makes Result run on the UI thread, whichever thread
                // fetched.
                new Handler(Looper.getMainLooper()).post(() -> result.onCount(count));
            } catch (Exception e) {
                Log.w("IxriZa", "unread " + kind + " failed", e);
            }
        }).start();
    }
}
