/*
 * Stand-in for Facebook Login (the Facebook SDK is not part of this build): every sign-in reports
 * that the user cancelled it.
 */
package com.facebook.login;

import android.app.Activity;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logIn(Activity activity, Runnable onCancel) {
        onCancel.run();
    }
}
