/*
 * Callback for the end of a login, carrying only whether it succeeded.
 */
package com.ixriza.sdk.user.google;

public interface OnGoogleLoginListener {

    void onLoginResult(boolean success);
}
