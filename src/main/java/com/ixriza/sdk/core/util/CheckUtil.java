/*
 * Guard that throws IllegalStateException unless IxriZaCore reports full initialisation, so early
 * callers fail fast.
 */
package com.ixriza.sdk.core.util;

import com.ixriza.sdk.core.IxriZaCore;

public class CheckUtil {

    public static void mustCallAfterSdkFullyInitialize() {
        if (!IxriZaCore.isFullyInitialized()) {
            throw new IllegalStateException("Call this after the SDK has fully initialised.");
        }
    }
}
