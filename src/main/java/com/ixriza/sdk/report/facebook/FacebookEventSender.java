/*
 * Wraps an AppEventsLogger so that each event is first written to the debug log and then forwarded
 * only when a logger was supplied. With a null logger, every send becomes a log-only no-op.
 */
package com.ixriza.sdk.report.facebook;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.ixriza.sdk.component.util.LogUtil;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEventSender {

    private AppEventsLogger appEventsLogger;

    public FacebookEventSender(AppEventsLogger appEventsLogger) {
        this.appEventsLogger = appEventsLogger;
    }

    void logEvent(final String eventName) {
        LogUtil.d("Facebook", "上报事件:" + eventName);
        if (appEventsLogger != null) {
            appEventsLogger.logEvent(eventName);
        }
    }

    /**
     * A null Bundle falls back to the plain logEvent overload, so null parameters are never handed
     * to the logger.
     */
    void logEventWithParams(final String eventName, final Bundle parameters) {
        LogUtil.d("Facebook", "上报事件:" + eventName);
        if (appEventsLogger == null) {
            return;
        }
        if (parameters == null) {
            appEventsLogger.logEvent(eventName);
        } else {
            appEventsLogger.logEvent(eventName, parameters);
        }
    }

    /**
     * The purchase line is still debug-logged when the logger is null, but nothing is sent.
     */
    void logPurchase(BigDecimal price, Currency currency, Bundle params) {
        LogUtil.d("Facebook", "上报事件:支付");
        if (appEventsLogger != null) {
            appEventsLogger.logPurchase(price, currency, params);
        }
    }
}
