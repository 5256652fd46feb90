/*
 * Stand-in for Google Sign-In (Google Play services are not part of this build): no account is
 * signed in, and every sign-in reports that the user cancelled it.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignIn {

    public static boolean isSignedIn() {
        return false;
    }

    public static void signIn(Activity activity, Runnable onCancel) {
        onCancel.run();
    }
}
