package com.ixriza.sdk.component.advert;

import com.ixriza.sdk.component.advert.base.AdvertManager;
import com.ixriza.sdk.component.advert.base.IAdvertPlatformInstance;
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback;
import com.ixriza.sdk.component.advert.base.listener.OnInitCompleteCallback;
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd;
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo;
import com.ixriza.sdk.core.IxriZaCore;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Rewarded ads for the game, through the ad platform registered with AdvertManager: init, preload per ad unit, and the ready ad to show. */
public class IxriZaAdvert {

    private static IAdvertPlatformInstance platform() {
        return AdvertManager.getInstance().getPlatformInstance();
    }

    public static void init(Map<String, Object> mediationInfo, Map<String, Object> configuration, final OnInitCompleteCallback callback) {
        platform().init(IxriZaCore.getGameActivity(), mediationInfo, configuration, callback);
    }

    public static void setTestDeviceIdentifiers(List<String> identifiers) {
        platform().setTestDeviceIdentifiers(identifiers);
    }

    public static void preloadWithInfo(AdPreloadInfo info, OnAdPreloadResultCallback callback) {
        platform().preLoadAds(Collections.singletonList(info), callback);
    }

    /** Loads again the preloaded ad units that have no ad left. */
    public static void startPreload() {
        platform().startPreload();
    }

    /** A loaded ad of the unit for this placement, or null when none is ready. */
    public static ADRewardedAd isReady(String adUnitId, String placementId, String uuid) {
        return platform().isReady(adUnitId, placementId, uuid);
    }
}
