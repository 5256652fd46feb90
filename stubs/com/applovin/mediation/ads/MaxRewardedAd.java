/*
 * Stand-in for the AppLovin MAX ad SDK's rewarded ad (an ad service, not rebuilt here). One ad per ad
 * unit. loadAd fills it (an empty unit id fails to load); showAd shows a loaded ad, which is then
 * displayed (and its revenue, none, paid), rewarded and hidden, and is no longer ready. Every callback
 * comes on the main thread.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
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
    private MaxAdRevenueListener revenueListener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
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

    @Override
    public double getRevenue() {
        return 0;
    }

    @Override
    public String getNetworkName() {
        // A fixed name; in MAX this reports the network that served the ad.
        return "AppLovin";
    }

    @Override
    public String getDspName() {
        return "";
    }

    @Override
    public MaxAdFormat getFormat() {
        return MaxAdFormat.REWARDED;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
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

    /**
     * Placement, custom data and the activity go unused and nothing is drawn; MAX shows the ad
     * full-screen over that activity.
     */
    public void showAd(String placement, String customData, Activity activity) {
        MAIN.post(() -> {
            if (!ready) {
                listener.onAdDisplayFailed(this, error(-23, "ad not ready"));
                return;
            }
            ready = false;
            listener.onAdDisplayed(this);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(this);
            }
            listener.onUserRewarded(this, new MaxReward() {
                @Override
                public String getLabel() {
                    return "";
                }

                @Override
                public int getAmount() {
                    return 0;
                }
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
