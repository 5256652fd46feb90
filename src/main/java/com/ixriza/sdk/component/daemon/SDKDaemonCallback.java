/*
 * Receives one check's number of findings and those findings joined by commas.
 */
package com.ixriza.sdk.component.daemon;

public interface SDKDaemonCallback {
    void onResult(int level, String result);
}
