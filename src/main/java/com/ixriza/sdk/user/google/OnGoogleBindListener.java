/*
 * Callback for the end of a bind, carrying only whether it succeeded.
 */
package com.ixriza.sdk.user.google;

public interface OnGoogleBindListener {

    void onBindResult(boolean success);
}
