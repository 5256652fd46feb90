/*
 * One shared Gson instance with default settings serialises request bodies; Gson instances may be
 * shared across threads.
 */
package com.ixriza.ctk.core;

import com.google.gson.Gson;

public class GsonHelper {
    private static final GsonHelper INSTANCE = new GsonHelper();
    private final Gson gson = new Gson();

    public static GsonHelper getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
