/*
 * Wraps one private SharedPreferences file per name; reads fall back to "" unless a default is
 * given.
 */
package com.ixriza.sdk.component.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Small string store over one named SharedPreferences file. */
public class SharedPrefUtil {

    private final SharedPreferences sp;

    public SharedPrefUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPrefUtil(String name) {
        this(AppUtil.getContext(), name);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp.edit().putString(key, value).apply();
    }
}
