/*
 * Stand-in for the SDK's config and log servers: answers sdk/serverConfig with the settings in
 * serverconfig.json beside it (refused without app id; the crash rule can be set in its place) and takes posted batches of SDK log entries,
 * keeping each entry as received; an empty or malformed batch is refused.
 */
package com.ixriza.stub;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {

    /** The log entries taken, in order. */
    public static final List<JSONObject> logs = new CopyOnWriteArrayList<>();
    /** When set, served as the crash exclude rule in place of the data file's. */
    public static volatile String crashExcludeRule;

    static void register(HttpServer server) {
        server.createContext("/sdk/serverConfig", exchange -> {
            try (InputStream in = SdkServer.class.getResourceAsStream("serverconfig.json")) {
                if (new JSONObject(StubServer.body(exchange)).optString("appId").isEmpty()) {
                    StubServer.reply(exchange, 400, "{\"code\":1,\"msg\":\"no app id\"}");
                    return;
                }
                JSONObject config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (crashExcludeRule != null) {
                    config.put("crashExcludeRule", crashExcludeRule);
                }
                StubServer.reply(exchange, 200, new JSONObject().put("code", 0).put("data", config).toString());
            } catch (Exception e) {
                StubServer.reply(exchange, 400, "{\"code\":1,\"msg\":\"bad request\"}");
            }
        });
        server.createContext("/sdk/log", exchange -> {
            try {
                JSONArray batch = new JSONArray(StubServer.body(exchange));
                if (batch.length() == 0) {
                    StubServer.reply(exchange, 400, "{\"code\":1,\"msg\":\"no entries\"}");
                    return;
                }
                for (int i = 0; i < batch.length(); i++) {
                    logs.add(batch.getJSONObject(i));
                }
                StubServer.reply(exchange, 200, "{\"code\":0}");
            } catch (Exception e) {
                StubServer.reply(exchange, 400, "{\"code\":1,\"msg\":\"bad request\"}");
            }
        });
    }
}
