/*
 * Sends JSON POST requests to the CTK server with one shared OkHttpClient; init must run first,
 * since the client and the base URL are both null until then.
 */
package com.ixriza.ctk.http;

import android.app.Application;

import com.ixriza.sdk.core.http.SdkHttpUrlManager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private OkHttpClient client;
    private String baseUrl;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        client = new OkHttpClient();
        // The path is appended with no separator, so a base of "B/" and a path of "ctk/log" give
        // "B/ctk/log"; the base needs its own trailing slash.
        baseUrl = SdkHttpUrlManager.getBaseUrl("ctk");
    }

    /** Posts the JSON body to the CTK server and returns the reply body, or throws when the post fails. */
    public String post(String path, String json) throws IOException {
        Request request = new Request.Builder().url(baseUrl + path).post(RequestBody.create(json, JSON)).build();
        // The call runs synchronously on the caller's thread, and try-with-resources closes the
        // response on every path.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // Any status outside 200–299 becomes an IOException naming the code, e.g. "HTTP
                // 503".
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
