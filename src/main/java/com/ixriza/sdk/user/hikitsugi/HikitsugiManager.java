package com.ixriza.sdk.user.hikitsugi;

import android.app.Activity;

import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.LoginManager;

/**
 * Sign-in of an account that can be taken over (hikitsugi) on another device with its id and password.
 */
public class HikitsugiManager {

    private static final HikitsugiManager INSTANCE = new HikitsugiManager();

    public static HikitsugiManager getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        LoginManager.getInstance().loginWithChannel(activity, "hikitsugi", AccountManager.getInstance().getStoredUserId());
    }
}
