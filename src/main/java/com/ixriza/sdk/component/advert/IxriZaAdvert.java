package com.ixriza.sdk.component.advert;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback;
import com.ixriza.sdk.component.advert.base.listener.OnInitCompleteCallback;
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd;
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo;
import com.ixriza.sdk.component.advert.base.model.AdPreloadResult;
import com.ixriza.sdk.core.IxriZaCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Rewarded ads through the AppLovin MAX network: init, preload per ad unit, and the ready ad to show. */
public class IxriZaAdvert {

    private static final Set<String> adUnitIds = new LinkedHashSet<>();
    private static List<String> testDeviceIdentifiers = new ArrayList<>();

    public static void init(Map<String, Object> networkParams, Map<String, Object> extra, final OnInitCompleteCallback callback) {
        AppLovinSdk.getInstance(IxriZaCore.getApplicationContext()).initializeSdk(configuration -> {
            Map<String, Integer> status = new HashMap<>();
            status.put("AppLovin", 1);
            callback.onInitComplete(true, status);
        });
    }

    public static void setTestDeviceIdentifiers(List<String> identifiers) {
        testDeviceIdentifiers = identifiers;
    }

    public static void preloadWithInfo(AdPreloadInfo info, OnAdPreloadResultCallback callback) {
        preload(info.getAdUnitId(), callback);
    }

    /** Loads again every ad unit that was preloaded before. */
    public static void startPreload() {
        for (String adUnitId : new ArrayList<>(adUnitIds)) {
            preload(adUnitId, null);
        }
    }

    public static void preload(final String adUnitId, final OnAdPreloadResultCallback callback) {
        adUnitIds.add(adUnitId);
        MaxRewardedAd ad = MaxRewardedAd.getInstance(adUnitId, IxriZaCore.getGameActivity());
        ad.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                answer(true);
            }

            @Override
            public void onAdLoadFailed(String unitId, MaxError error) {
                answer(false);
            }

            private void answer(boolean success) {
                if (callback != null) {
                    callback.onPreloadComplete(Collections.singletonList(new AdPreloadResult(adUnitId, success)));
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
            }
        });
        ad.loadAd();
    }

    /** The loaded ad of the unit for this placement, or null when none is ready. */
    public static ADRewardedAd isReady(String adUnitId, String placementId, String uuid) {
        MaxRewardedAd ad = MaxRewardedAd.getInstance(adUnitId, IxriZaCore.getGameActivity());
        return ad.isReady() ? new ADRewardedAd(ad, placementId, uuid) : null;
    }
}
