/*
 * Told by IxriZaLaunchManager when the splash fade-in ends, before any auto-dismiss.
 */
package com.ixriza.sdk.launch.base;

public interface OnLaunchAnimationListener {
    void onCompleted();
}
