/*
 * Stand-in for the SDK's account server: each device belongs to one account (a new device gets a new
 * one); an account with a password is bound and can be taken over from another device; an account id
 * it does not know is refused; an account is new ("isNew") until its first login. Answers {"code":0,"data":{...}} or {"code":N,"msg":...}.
 */
package com.ixriza.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AccountServer {

    static final int UNKNOWN_USER = 1;
    static final int WRONG_PASSWORD = 2;
    static final int BAD_REQUEST = 3;

    private static final AtomicLong nextId = new AtomicLong(100001);
    /** account id -> password ("" while not bound) */
    private static final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** device id -> account id */
    private static final Map<String, String> devices = new ConcurrentHashMap<>();
    /** accounts that have logged in */
    private static final Set<String> loggedIn = ConcurrentHashMap.newKeySet();

    static void register(HttpServer server) {
        server.createContext("/account/", AccountServer::handle);
    }

    private static String newAccount(String deviceId) {
        String userId = String.valueOf(nextId.getAndIncrement());
        passwords.put(userId, "");
        devices.put(deviceId, userId);
        return userId;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/account/".length());
        String answer;
        try {
            answer = answer(path, new JSONObject(StubServer.body(exchange)));
        } catch (Exception e) {
            answer = refuse(BAD_REQUEST, "bad request: " + e.getMessage());
        }
        StubServer.reply(exchange, 200, answer);
    }

    static String answer(String path, JSONObject request) throws Exception {
        String deviceId = request.optString("deviceId");
        String userId = request.optString("userId", null);
        if (userId != null && !passwords.containsKey(userId)) {
            return refuse(UNKNOWN_USER, "unknown user " + userId);
        }
        switch (path) {
            case "login":
                if (deviceId.isEmpty()) {
                    return refuse(BAD_REQUEST, "no device id");
                }
                String current = devices.get(deviceId);
                String loginId = current != null ? current : newAccount(deviceId);
                String login = account(loginId);
                loggedIn.add(loginId);
                return login;
            case "info":
                return account(userId);
            case "new":
                return account(newAccount(deviceId));
            case "bind":
                passwords.put(userId, request.getString("password"));
                return account(userId);
            case "switch":
            case "password/check":
                if (passwords.get(userId).isEmpty() || !passwords.get(userId).equals(request.getString("password"))) {
                    return refuse(WRONG_PASSWORD, "wrong account id or password");
                }
                if (path.equals("switch")) {
                    devices.put(deviceId, userId);
                }
                return account(userId);
            case "password":
                if (!passwords.get(userId).equals(request.getString("oldPassword"))) {
                    return refuse(WRONG_PASSWORD, "wrong password");
                }
                passwords.put(userId, request.getString("newPassword"));
                return account(userId);
            default:
                return refuse(BAD_REQUEST, "no such call " + path);
        }
    }

    private static String account(String userId) throws Exception {
        JSONObject data = new JSONObject()
                .put("userId", userId)
                .put("authId", UUID.randomUUID().toString())
                .put("bound", !passwords.get(userId).isEmpty())
                .put("isNew", !loggedIn.contains(userId))
                .put("platforms", new JSONObject());
        return new JSONObject().put("code", 0).put("data", data).toString();
    }

    private static String refuse(int code, String msg) {
        return new JSONObject(java.util.Map.of("code", code, "msg", msg)).toString();
    }
}
