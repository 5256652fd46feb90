/*
 * The four environment kinds that the SDK's HTTP code distinguishes.
 */
package com.ixriza.sdk.core.http;

public enum OneMTSDKHttpEnvironment {
    RELEASE, BETA, DEBUG, DEV
}
