/*
 * The actions a GameActionCallback receives: opening the game mall, event center, info center or
 * mail list.
 */
package com.ixriza.sdk.callback.social.game;

public enum GameSupportAction {
    OpenGameMall, OpenEventCenter, OpenInfoCenter, OpenMailList
}
