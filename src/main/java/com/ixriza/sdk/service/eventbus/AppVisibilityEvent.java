/*
 * An event object with one flag, which is true when the app is in the background.
 */
package com.ixriza.sdk.service.eventbus;

public class AppVisibilityEvent {

    public final boolean inBackground;

    public AppVisibilityEvent(boolean inBackground) {
        this.inBackground = inBackground;
    }
}
