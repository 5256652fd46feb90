/*
 * Stand-in for the SDK's community, FAQ and questionnaire server (not rebuilt here). Each player has
 * unread messages per kind (faq, community, forms); POST social/message adds one, opening that kind's
 * page reads them all. A faq page asked with issues=1 is the player's feedback page, showing the user
 * info (extra) it is given. Unknown kinds and requests without app id are refused.
 */
package com.ixriza.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocialServer {

    /** "kind/appId/player" -> unread count */
    static final Map<String, Integer> UNREAD = new ConcurrentHashMap<>();

    static void register(HttpServer server) {
        server.createContext("/social/", SocialServer::handle);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query("POST".equals(exchange.getRequestMethod())
                ? StubServer.body(exchange) : exchange.getRequestURI().getRawQuery());
        String kind = q.getOrDefault("kind", "");
        if (!kind.equals("faq") && !kind.equals("community") && !kind.equals("forms") || q.getOrDefault("appId", "").isEmpty()) {
            StubServer.reply(exchange, 400, "{\"code\":400,\"msg\":\"unknown kind or app\"}");
            return;
        }
        String key = kind + "/" + q.get("appId") + "/" + q.getOrDefault("player", "");
        switch (path) {
            case "/social/message":
                StubServer.reply(exchange, 200, "{\"count\":" + UNREAD.merge(key, 1, Integer::sum) + "}");
                break;
            case "/social/unread":
                StubServer.reply(exchange, 200, "{\"count\":" + UNREAD.getOrDefault(key, 0) + "}");
                break;
            case "/social/page":
                int read = UNREAD.getOrDefault(key, 0);
                UNREAD.remove(key);
                byte[] html = ("<html><body><h1>" + ("1".equals(q.get("issues")) ? "feedback of " + q.get("player") : kind)
                        + "</h1><p>" + read + " new</p>"
                        + (q.containsKey("extra") ? "<p>user info " + q.get("extra") + "</p>" : "")
                        + (q.containsKey("quest") ? "<p>quest " + q.get("quest") + "</p>" : "")
                        + (q.containsKey("section") ? "<p>section " + q.get("section") + "</p>" : "")
                        + (q.containsKey("question") ? "<p>question " + q.get("question") + "</p>" : "")
                        + "</body></html>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, html.length);
                exchange.getResponseBody().write(html);
                exchange.close();
                break;
            default:
                StubServer.reply(exchange, 404, "{\"code\":404,\"msg\":\"no such call\"}");
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
