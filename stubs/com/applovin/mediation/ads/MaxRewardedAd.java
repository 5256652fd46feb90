/*
 * Stand-in for the AppLovin MAX ad SDK's rewarded ad (an ad service, not rebuilt here). One ad per ad
 * unit. loadAd fills it (an empty unit id fails to load); showAd shows a loaded ad, which is then
 * displayed, rewarded and hidden, and is no longer ready. Every callback comes on the main thread.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd implements MaxAd {

    private static final Map<String, MaxRewardedAd> ADS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = ADS.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            ADS.put(adUnitId, ad);
        }
        return ad;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, error(204, "no fill"));
            } else {
                ready = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public void showAd(String placement) {
        MAIN.post(() -> {
            if (!ready) {
                listener.onAdDisplayFailed(this, error(-23, "ad not ready"));
                return;
            }
            ready = false;
            listener.onAdDisplayed(this);
            listener.onUserRewarded(this, new MaxReward() {
            });
            listener.onAdHidden(this);
        });
    }

    private static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
