/*
 * Called by OneMTSDK once basic initialisation completes, or at once if it already has.
 */
package com.ixriza.sdk.entry.callback;

public interface SdkInitCallback {
    void onComplete();
}
