package com.ixriza.sdk.component.advert.base

import android.content.Context
import com.ixriza.sdk.component.advert.base.listener.OnAdLoadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo
import com.ixriza.sdk.core.util.ThreadPool
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService

/**
 * The loaded ads of an ad platform, by ad unit: the units the game asked to preload, their loaded
 * ads, and the loads that fill them (each made by the platform's loader).
 */
abstract class BaseAdvertRepository {
    protected var context: Context? = null
        private set
    protected var adPreloadInfoList: List<AdPreloadInfo>? = null
    protected var preloadCallback: OnAdPreloadResultCallback? = null
    protected val adPreloadMap: MutableMap<String, List<ADRewardedAd>> = ConcurrentHashMap()
    protected val singleThreadExecutor: ExecutorService = ThreadPool.newSingleThreadExecutor("advert_preload_single")

    fun setContext(context: Context) {
        this.context = context
    }

    abstract fun getLoader(adPreloadInfo: AdPreloadInfo): BaseAdLoader

    abstract fun preloadAds(adPreloadInfos: List<AdPreloadInfo>?, preloadCallback: OnAdPreloadResultCallback?)

    abstract fun startPreload()

    abstract fun preloadWithUnitID(adUnitID: String)

    abstract fun loadWithAdUnitID(adUnitID: String, callback: OnAdLoadResultCallback?)

    abstract fun isReady(adUnitID: String, placementId: String, uuid: String): ADRewardedAd?

    abstract fun removeAd(adRewardedAd: ADRewardedAd)

    abstract fun hasLoadedAd(adUnitID: String): Boolean
}
