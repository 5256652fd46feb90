/*
 * A callback that receives one GameSupportAction to act on.
 */
package com.ixriza.sdk.callback.social.game;

public interface GameActionCallback {
    void action(GameSupportAction gameAction);
}
