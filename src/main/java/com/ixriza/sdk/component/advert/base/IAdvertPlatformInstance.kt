package com.ixriza.sdk.component.advert.base

import android.content.Context
import com.ixriza.sdk.component.advert.base.listener.OnAdLoadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnCheckConsentCallback
import com.ixriza.sdk.component.advert.base.listener.OnInitCompleteCallback
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo

/** An ad platform the SDK loads and shows rewarded ads through; AdvertManager holds the registered one. */
interface IAdvertPlatformInstance {
    fun getAdvertPlatform(): String

    /** The placement of the last ad asked for. */
    fun getPlacementId(): String

    fun init(
        context: Context,
        mediationInfo: Map<String, Any?>?,
        configuration: Map<String, Any?>?,
        callback: OnInitCompleteCallback?
    )

    fun preLoadAds(adPreloadInfos: List<AdPreloadInfo>, callback: OnAdPreloadResultCallback?)

    /** Loads again the preloaded units that have no ad left. */
    fun startPreload()

    fun loadWithAdUnitID(adUnitID: String, callback: OnAdLoadResultCallback?)

    fun hasLoadedAd(adUnitID: String): Boolean

    /** A loaded ad of the unit to show at the placement, or null when none is ready. */
    fun isReady(adUnitID: String, placementId: String, uuid: String): ADRewardedAd?

    fun setTestDeviceIdentifiers(testDeviceIds: List<String>)

    fun checkConsent(context: Context, callback: OnCheckConsentCallback?)

    fun setConsentStatus(status: Int)

    fun getConsentStatus(): Int

    fun openConsentTestModel(context: Context)

    fun setAppMuted(muted: Boolean)

    fun setAppVolume(volume: Float)

    fun openAdInspector(context: Context)
}
