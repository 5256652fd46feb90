/*
 * Stores JSON strings by key in a private SharedPreferences file, through one shared instance.
 */
package com.ixriza.sdk.billing.internal.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriza.sdk.core.IxriZaCore;

/** The PayInfo of purchases not yet finished, kept by order id until they are consumed. */
public class BillingRepository {

    private static final BillingRepository INSTANCE = new BillingRepository();

    public static BillingRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The preferences are looked up on every call, so IxriZaCore must already hold the application
     * context.
     */
    private SharedPreferences preferences() {
        return IxriZaCore.getApplicationContext().getSharedPreferences("ixriza_billing_orders", Context.MODE_PRIVATE);
    }

    public String querySync(String key) {
        // Returns null when nothing is stored under the key.
        return preferences().getString(key, null);
    }

    public void save(String key, String json) {
        // apply() writes to disk asynchronously, but later reads through these preferences see the
        // new value at once.
        preferences().edit().putString(key, json).apply();
    }

    public void delete(String key) {
        preferences().edit().remove(key).apply();
    }
}
