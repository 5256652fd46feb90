/*
 * Stand-in for the Facebook SDK's app events (the Facebook SDK is not rebuilt here): it keeps the names
 * of the events it is handed in a list, a purchase as fb_mobile_purchase.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {

    public static final List<String> loggedEvents = new CopyOnWriteArrayList<>();

    public static void activateApp(Application application, String applicationId) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        loggedEvents.add(eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        loggedEvents.add(eventName);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        loggedEvents.add("fb_mobile_purchase");
    }
}
