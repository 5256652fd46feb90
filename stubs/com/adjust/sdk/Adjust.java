/*
 * Stand-in for the Adjust SDK (attribution and event tracking, not rebuilt here): it keeps the events
 * it is handed in a list, and the push token; there is no server, so no attribution or deep link
 * comes back.
 */
package com.adjust.sdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {

    public static final List<AdjustEvent> trackedEvents = new CopyOnWriteArrayList<>();
    public static volatile String pushToken;

    public static void onCreate(AdjustConfig config) {
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
