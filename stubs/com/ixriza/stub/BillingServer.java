/*
 * Stand-in for the order server that the billing module's BillingApi calls (not rebuilt here).
 * Validation: it cannot ask the store whether a purchase was paid, so it knows no store order and
 * refuses (status 3) every validation, naming the order it was asked about. Reports: an event with
 * a name is taken, one without is refused.
 */
package com.ixriza.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

class BillingServer {

    static void register(HttpServer server) {
        server.createContext("/pay/validate", exchange -> {
            JsonObject request = new Gson().fromJson(StubServer.body(exchange), JsonObject.class);
            String orderId = request != null && request.has("orderId") ? request.get("orderId").getAsString() : "";
            JsonObject data = new JsonObject();
            data.addProperty("status", 3);
            data.addProperty("msg", "unknown order: " + orderId);
            JsonObject reply = new JsonObject();
            reply.addProperty("rtnCode", "0");
            reply.add("rspData", data);
            StubServer.reply(exchange, 200, reply.toString());
        });
        server.createContext("/pay/report", exchange -> {
            JsonObject request = new Gson().fromJson(StubServer.body(exchange), JsonObject.class);
            boolean named = request != null && request.has("event") && !request.get("event").getAsString().isEmpty();
            JsonObject reply = new JsonObject();
            reply.addProperty("code", named ? 0 : 1);
            reply.addProperty("msg", named ? "" : "event has no name");
            StubServer.reply(exchange, 200, reply.toString());
        });
    }
}
