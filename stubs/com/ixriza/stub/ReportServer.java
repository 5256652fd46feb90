/*
 * Stand-in for the SDK's CTK event-log server: takes posted event batches (a "loglist" of events,
 * each with its "what") and answers code 0, or code 1 for a batch without events; answers
 * advertising-strategy queries for the plans it knows.
 */
package com.ixriza.stub;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {

    /** Names ("what") of the events taken, in order. */
    public static final List<String> received = new CopyOnWriteArrayList<>();
    /** Who sent each batch taken ("whom"). */
    public static final List<JSONObject> senders = new CopyOnWriteArrayList<>();
    private static final List<String> PLANS = List.of("reward_video", "interstitial");

    static void register(HttpServer server) {
        server.createContext("/ctk/log", exchange -> {
            try {
                JSONObject batch = new JSONObject(StubServer.body(exchange));
                JSONArray logList = batch.optJSONArray("loglist");
                if (logList == null || logList.length() == 0) {
                    StubServer.reply(exchange, 400, "{\"code\":1,\"msg\":\"no events\"}");
                    return;
                }
                for (int i = 0; i < logList.length(); i++) {
                    received.add(logList.getJSONObject(i).getString("what"));
                }
                senders.add(batch.optJSONObject("whom"));
                StubServer.reply(exchange, 200, new JSONObject().put("code", 0)
                        .put("time", System.currentTimeMillis() / 1000).toString());
            } catch (Exception e) {
                StubServer.reply(exchange, 400, "{\"code\":1,\"msg\":\"bad request\"}");
            }
        });
        server.createContext("/ctk/adstrategy", exchange -> {
            try {
                JSONObject request = new JSONObject(StubServer.body(exchange));
                String plan = request.getString("plan");
                JSONObject reply = new JSONObject().put("code", 0).put("match", PLANS.contains(plan));
                if (PLANS.contains(plan)) {
                    reply.put("data", new JSONObject().put("plan", plan)
                            .put("match_item", request.get("match_item")).put("uid", request.opt("uid")));
                }
                StubServer.reply(exchange, 200, reply.toString());
            } catch (Exception e) {
                StubServer.reply(exchange, 400, "{\"code\":1,\"msg\":\"bad request\"}");
            }
        });
    }
}
