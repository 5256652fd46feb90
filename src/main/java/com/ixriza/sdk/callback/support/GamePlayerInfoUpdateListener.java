/*
 * A callback with no arguments, signalling that the game player info should be updated.
 */
package com.ixriza.sdk.callback.support;

public interface GamePlayerInfoUpdateListener {
    void onUpdateGamePlayerInfo();
}
