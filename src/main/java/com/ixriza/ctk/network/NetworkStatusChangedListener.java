/*
 * Called by NetworkStatusReceiver on each connectivity broadcast, as connected or disconnected.
 */
package com.ixriza.ctk.network;

public interface NetworkStatusChangedListener {
    void onNetworkConnected(NetworkType networkType);

    void onNetworkDisconnected();
}
