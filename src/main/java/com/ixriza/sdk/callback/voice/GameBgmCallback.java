package com.ixriza.sdk.callback.voice;

/** Set by the game so that the SDK can reach its background music. */
public interface GameBgmCallback {
}
