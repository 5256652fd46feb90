/*
 * A single shared holder for the game's user callback. Setting it again replaces the old one, and
 * the getter returns null before any set.
 */
package com.ixriza.sdk.user.base;

public class UserCallbackManager {

    private static final UserCallbackManager INSTANCE = new UserCallbackManager();
    private OnUserCallbackListener listener;

    public static UserCallbackManager getInstance() {
        return INSTANCE;
    }

    public void setOnUserCallbackListener(OnUserCallbackListener listener) {
        this.listener = listener;
    }

    public OnUserCallbackListener getOnUserCallbackListener() {
        return listener;
    }
}
