/*
 * Thin entry points over LoginManager.login, each sending the stored account id under its own
 * login type.
 */
package com.ixriza.sdk.user.base;

import android.app.Activity;

import com.ixriza.sdk.entry.IxriZaAccount;

public class SilentLoginManager {

    private static final SilentLoginManager INSTANCE = new SilentLoginManager();

    public static SilentLoginManager getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        LoginManager.getInstance().login("silent", AccountManager.getInstance().getStoredUserId(), null);
    }

    /**
     * The visitor paths answer the given listener instead of the game's user callback.
     */
    public void visitorLogin(Activity activity, OnUserApiCallbackListener listener) {
        LoginManager.getInstance().login("visitor", AccountManager.getInstance().getStoredUserId(), listener);
    }

    /**
     * Asks the server for a new account first. On success the stored id has already been replaced,
     * so the following login signs in to the new account. A failure reaches the listener as a
     * business error.
     */
    public void visitorRegister(Activity activity, final OnUserApiCallbackListener listener) {
        AccountManager.getInstance().startNewGame((success, errMsg) -> {
            if (success) {
                LoginManager.getInstance().login("visitor", AccountManager.getInstance().getStoredUserId(), listener);
            } else {
                listener.onFailed(IxriZaAccount.BUSINESS_ERROR, errMsg);
            }
        });
    }
}
