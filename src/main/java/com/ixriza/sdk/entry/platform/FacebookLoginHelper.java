/*
 * Starts Facebook login through LoginManager; binding reuses the same login.
 */
package com.ixriza.sdk.entry.platform;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.ixriza.sdk.user.base.OnUserApiCallbackListener;

public class FacebookLoginHelper {

    public static void login(Activity activity, OnUserApiCallbackListener listener) {
        // The listener's onCancel is passed as LoginManager's callback, so that is the only
        // listener method this helper reaches.
        LoginManager.getInstance().logIn(activity, listener::onCancel);
    }

    public static void bind(Activity activity, OnUserApiCallbackListener listener) {
        login(activity, listener);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
