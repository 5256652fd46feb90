/*
 * Caches rewarded ads per ad unit ID and answers lookups for a ready one, starting a reload for
 * units that come up empty. Batch preloads run on the single-thread executor and replace each
 * successful unit's cached list, while per-unit reloads run on the infrequently used executor and
 * append to it. Both report through onAdPreloadResult, which fills in known units missing from the
 * results and posts the list to the main handler. Lookups through isReady are moved onto the main
 * thread, and writes to adPreloadMap copy the list and store it back under the map's lock.
 * Subclasses report failed lookups through reportAdPlay.
 */
package com.ixriza.sdk.component.advert.base

import android.os.Looper
import android.util.Log
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.listener.OnAdLoadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.model.AdLoadResultInfo
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo
import com.ixriza.sdk.component.advert.base.model.AdPreloadResult
import com.ixriza.sdk.component.util.LogUtil
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

abstract class BaseRewardAdRepository : BaseAdvertRepository() {
    /**
     * Future of the latest batch from executePreload; startPreload does nothing while it is
     * unfinished.
     */
    private var scopeJob: Future<Unit>? = null
    /**
     * Set to the ad last handed out by getReadyRewardAd.
     */
    private var rewardedAdShowing: ADRewardedAd? = null
    /**
     * Latest per-unit reload future from preloadWithUnitID, keyed by ad unit ID; each submit
     * replaces the entry, and it is only read to tell a running load from a stale loading flag.
     */
    private val futureMap: MutableMap<String, Future<Unit>> = mutableMapOf()

    override fun preloadAds(
        adPreloadInfos: List<AdPreloadInfo>?,
        preloadCallback: OnAdPreloadResultCallback?
    ) {
        // The units join the list; their load queues behind a running one on the single preload thread.
        val known = adPreloadInfoList.orEmpty()
        // Only IDs not already listed are appended, so a repeated call keeps the first info for an
        // ID; duplicates inside the new list itself are not filtered.
        this.adPreloadInfoList = known + adPreloadInfos.orEmpty().filter { info -> known.none { it.adUnitID == info.adUnitID } }
        this.preloadCallback = preloadCallback
        // The callback is stored even when no infos are passed, so later startPreload or reload
        // results still reach it.
        if (adPreloadInfos.isNullOrEmpty()) return
        // All passed infos are loaded, including ones whose ID was already known.
        executePreload(adPreloadInfos)
    }

    override fun startPreload() {
        // While a batch is still running, nothing happens, not even a callback.
        scopeJob?.let {
            if (!it.isDone) {
                return
            }
        }
        val preloadInfos: MutableList<AdPreloadInfo> = mutableListOf()
        adPreloadInfoList?.let {
            for (adLoadInfo in it) {
                val advertList = adPreloadMap[adLoadInfo.adUnitID]
                // Units with no cache entry or an empty list are reloaded; units still holding
                // ads, even played or unloaded ones, are skipped.
                if (advertList.isNullOrEmpty()) {
                    preloadInfos.add(adLoadInfo)
                }
            }
        }
        if (preloadInfos.isNotEmpty()) {
            executePreload(preloadInfos)
        } else {
            // With an empty list, onAdPreloadResult builds one result per known unit from the
            // cache, so the callback still reports the current state.
            onAdPreloadResult(mutableListOf())
        }
    }

    override fun preloadWithUnitID(adUnitID: String) {
        // Unknown units are ignored, which is why getReadyRewardAd registers a unit before calling
        // here.
        val adPreloadInfo = adPreloadInfoList?.firstOrNull { it.adUnitID.contentEquals(adUnitID) }
        if (adPreloadInfo == null) {
            return
        }
        // A set flag blocks a new load only while the stored future for the unit is unfinished; if
        // that future is done or missing, the flag is treated as stale and loading starts again.
        if (adPreloadInfo.isLoading.get()) {
            val future = futureMap[adUnitID]
            if (future?.isDone == false) {
                LogUtil.d("advert", "load running:$adUnitID")
                return
            }
        }
        adPreloadInfo.isLoading.set(true)
        val future = AdvertManager.getInstance().infrequentlyExecutor.submit(Callable<Unit> {
            val adLoaders: MutableList<BaseAdLoader> = mutableListOf()
            val preloadResultList: MutableList<AdPreloadResult> = mutableListOf()
            // The loader gets a fresh info holding only the unit ID, not the registered one.
            adLoaders.add(this.getLoader(AdPreloadInfo(adUnitID)))

            val loadAdMap = try {
                AdLoadManager.getInstance().preloadAd(adLoaders.toList())
            } catch (e: Exception) {
                LogUtil.e("advert", "preload[$adUnitID] ad error: $e")
                null
            } finally {
                // Cleared in finally so a throwing load does not leave the unit blocked.
                adPreloadInfo.isLoading.set(false)
            }
            loadAdMap?.forEach { entry ->
                val loadAdResultList = mutableListOf<AdLoadResultInfo>()
                entry.value.forEach {
                    if (it.error == null && it.ad != null) {
                        loadAdResultList.add(it)
                    }
                }
                // Successful ads are appended to the cache: a unit with 2 cached ads and 1 new
                // success ends with 3 and reports playableAds 3.
                if (loadAdResultList.isNotEmpty()) synchronized(adPreloadMap) {
                    val cachedAds: List<ADRewardedAd> = adPreloadMap[entry.key] ?: ArrayList()
                    val rewardedAdList = cachedAds.toMutableList()
                    for (adLoadResult in loadAdResultList) {
                        adLoadResult.ad?.let {
                            rewardedAdList.add(
                                it
                            )
                        }
                    }
                    adPreloadMap[entry.key] = rewardedAdList.toList()
                    preloadResultList.add(
                        AdPreloadResult(
                            adUnitID = entry.key,
                            errorCode = null,
                            playableAds = rewardedAdList.size
                        )
                    )
                } else {
                    // Without a success, the error code comes from the last result and is null if
                    // that result carries no error.
                    val lastResult = entry.value.last()
                    preloadResultList.add(
                        AdPreloadResult(
                            adUnitID = entry.key,
                            errorCode = lastResult.error?.code,
                            playableAds = 0
                        )
                    )
                }
                // Runs once per entry with the results gathered so far, so a map with two entries
                // fires the callback twice, the second time with both results.
                onAdPreloadResult(preloadResultList)
            }
        })
        futureMap[adUnitID] = future
    }

    override fun loadWithAdUnitID(adUnitID: String, callback: OnAdLoadResultCallback?) {
        // Loads one ad directly for the caller without touching adPreloadMap.
        AdvertManager.getInstance().infrequentlyExecutor.submit {
            val adLoader = this.getLoader(AdPreloadInfo(adUnitID))
            var result: AdLoadResultInfo? = null
            try {
                result = adLoader.loadAd()
            } catch (e: Exception) {
                LogUtil.e("advert", "load[$adUnitID] ad error: $e")
            }
            // Without a callback, the ad is still loaded but then discarded.
            if (callback != null) {
                AdvertManager.getInstance().mainHandler.post {
                    // A thrown load leaves result null, so the caller gets otherError; a result
                    // without an ad passes on its own error, falling back to otherError.
                    if (result?.ad == null) {
                        callback?.onLoadComplete(null, adError = result?.error ?: AdvertError.otherError)
                    } else {
                        callback?.onLoadComplete(result?.ad, null)
                    }
                }
            }
        }
    }

    override fun isReady(adUnitID: String, placementId: String, uuid: String): ADRewardedAd? {
        var adRewardedAd: ADRewardedAd? = null
        // The lookup always runs on the main thread, so picking and pruning cached ads stays on
        // one thread.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            adRewardedAd = getReadyRewardAd(adUnitID, placementId, uuid)
        } else {
            val latch = CountDownLatch(1)
            AdvertManager.getInstance().mainHandler.post {
                try {
                    adRewardedAd = getReadyRewardAd(adUnitID, placementId, uuid)
                } finally {
                    latch.countDown()
                }
            }
            try {
                // If the main thread does not run the lookup within 4 seconds, this returns null,
                // while the posted lookup can still run later and prune ads or start a reload.
                latch.await(4, TimeUnit.SECONDS)
            } catch (e: Exception) {
                LogUtil.e(Log.getStackTraceString(e))
            }
        }
        return adRewardedAd
    }

    override fun removeAd(adRewardedAd: ADRewardedAd) {
        val adUnitID = adRewardedAd.adUnitID
        try {
            val advertList = adPreloadMap[adUnitID]
            // The list is copied, changed and stored back as a new list under the lock, so a list
            // already stored is never mutated here.
            if (advertList != null) synchronized(adPreloadMap) {
                val adList = mutableListOf<ADRewardedAd>()
                adList.addAll(adPreloadMap.getValue(adUnitID))
                // Only the first equal entry is removed; an ad not in the list leaves it
                // unchanged.
                adList.remove(adRewardedAd)
                adPreloadMap[adUnitID] = adList.toList()
                LogUtil.d("advert", "移除播放的预加载的广告，广告单元:$adUnitID")
            }
        } catch (e: Exception) {
            LogUtil.e("advert", "移除播放的预加载的广告失败：$e，广告单元:$adUnitID")
        }
    }

    override fun hasLoadedAd(adUnitID: String): Boolean {
        val advertList = adPreloadMap[adUnitID]
        if (!advertList.isNullOrEmpty()) {
            for (advert in advertList) {
                // Only checks; unlike getReadyRewardAd, it neither prunes nor starts a reload.
                if (advert.isLoaded && !advert.hasPlayed) {
                    return true
                }
            }
        }
        return false
    }

    private fun getReadyRewardAd(adUnitID: String, placementId: String, uuid: String): ADRewardedAd? {
        var rewardedAd: ADRewardedAd? = null
        // 未准备好的广告
        val failedAdList: MutableList<ADRewardedAd> = ArrayList()
        // These defaults stay for a registered unit with no cache entry and for a unit whose
        // cached list is empty.
        var errorCode = 10001
        var errorMsg = "adUnitID无预加载成功的广告"
        try {
            //+01: 没有调用预加载函数
            //判空，没有调用预加载函数
            if (adPreloadInfoList.isNullOrEmpty()) {
                rewardedAd = null
                // Nothing is registered yet, either from preloadAds or from an earlier lookup.
                errorMsg = "未调用预加载函数，就直接查询缓存广告"
                errorCode = 10003
            } else {
                //+02: 没有preload 预加载
                //preloadMap判空，如果为空，证明没有预加载
                val advertList = adPreloadMap[adUnitID]
                if (advertList == null) {
                    rewardedAd = null
                    val adPreloadInfo = adPreloadInfoList?.filter { it.adUnitID == adUnitID }
                    // Code 10000 applies only when the unit is also unregistered; a registered
                    // unit without a cache entry keeps 10001.
                    if (adPreloadInfo.isNullOrEmpty()) {
                        errorMsg = "传入的adUnitID与预加载传入的不一致"
                        errorCode = 10000
                    }
                    //+03: advertList.isEmpty()
                    //adList判空，如果为空证明没有预加载成功的广友，
                } else if (advertList.isEmpty()) {
                    rewardedAd = null
                    //+04: 异步加载，广告还未拉回
                    //不为空，证明预加载成功，此时判断播放状态，如果广告已经播放了，
                    //把加载好的广告删除
                } else {
                    rewardedAd = null
                    // Ads before the first ready one go to failedAdList, and ads after it are
                    // kept: for [A played, B not loaded, C ready, D ready], C is returned and the
                    // cache becomes [C, D].
                    for (ad in advertList) {
                        if (rewardedAd == null && ad.isLoaded && !ad.hasPlayed) {
                            rewardedAd = ad
                            // 寻找就绪可播放的广告，如果不是可播放的广告，需要移除
                            break
                        } else {
                            failedAdList.add(ad)
                        }
                    }
                    if (rewardedAd != null) {
                        // The returned ad is not taken out of the cache here.
                        this.rewardedAdShowing = rewardedAd
                        LogUtil.d("advert", "返回预加载的广告，广告单元:$adUnitID")
                    }
                    if (failedAdList.size > 0) synchronized(adPreloadMap) {
                        val adList = mutableListOf<ADRewardedAd>()
                        // The list is re-read under the lock, so entries added in the meantime are
                        // kept and only the skipped ads are removed.
                        adList.addAll(adPreloadMap.getValue(adUnitID))
                        adList.removeAll(failedAdList)
                        adPreloadMap[adUnitID] = adList.toList()
                        LogUtil.d("advert", "移除未准备好的预加载广告，广告单元:$adUnitID")
                    }
                    if (rewardedAd == null) {
                        errorMsg = "adUnitID没有准备就绪的广告"
                        errorCode = 10002
                    } else {
                        // An empty message marks success and suppresses the report below.
                        errorMsg = ""
                        errorCode = -1
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e("advert", "获取预加载的广告失败：$e，广告单元:$adUnitID")
            // After an exception, no report is sent, but the method still reaches the reload step.
            errorMsg = ""
            errorCode = -1
        }

        val knownPreloadInfo = adPreloadInfoList?.firstOrNull { it.adUnitID.contentEquals(adUnitID) }
        if (knownPreloadInfo == null) {
            // An unknown unit is put at the front of the registered list; this has to come before
            // preloadWithUnitID, which ignores unregistered units.
            adPreloadInfoList = mutableListOf(AdPreloadInfo(adUnitID)).apply {
                adPreloadInfoList?.let {
                    addAll(it)
                }
            }.toList()
        }
        if (rewardedAd == null) {
            // Every miss, whatever its code, starts a background reload, while the caller still
            // gets null now.
            preloadWithUnitID(adUnitID)
        }
        if (errorMsg.isNotEmpty()) {
            val error = AdvertError(errorCode, errorMsg)
            // The last skipped ad, if any, is sent with the error report.
            reportAdPlay(adUnitID, placementId, uuid, failedAdList.lastOrNull(), error)
            LogUtil.d("advert", "${errorMsg}，广告单元:$adUnitID")
        }
        return rewardedAd
    }

    private fun executePreload(adPreloadInfos: List<AdPreloadInfo>) {
        if (adPreloadInfos.isEmpty()) return
        // Stored so startPreload can tell that a batch is still running; each new batch replaces
        // the reference.
        scopeJob =
            singleThreadExecutor.submit(Callable {
                val adLoaders: MutableList<BaseAdLoader> = mutableListOf()
                val preloadResultList: MutableList<AdPreloadResult> = mutableListOf()
                val rewardedAdMap: MutableMap<String, List<ADRewardedAd>> =
                    mutableMapOf()
                try {
                    if (adPreloadInfos.isEmpty()) return@Callable
                    for (adLoadInfo in adPreloadInfos) {
                        adLoaders.add(this.getLoader(adLoadInfo))
                    }

                    val loadAdMap = AdLoadManager.getInstance().preloadAd(adLoaders.toList())
                    loadAdMap?.forEach { entry ->
                        val errors = entry.value.filter { it.error != null }
                        // An entry counts as a success if any result lacks an error: 3 results
                        // with 1 error give playableAds 2, while an empty result list falls to the
                        // else branch with otherError.
                        if (errors.size < entry.value.size) {
                            preloadResultList.add(
                                AdPreloadResult(
                                    adUnitID = entry.key,
                                    errorCode = null,
                                    playableAds = entry.value.size - errors.size
                                )
                            )
                            val adList = mutableListOf<ADRewardedAd>()
                            entry.value.forEach {
                                it.ad?.let { ad ->
                                    if (it.error == null) {
                                        adList.add(ad)
                                    }
                                }
                            }
                            // Only results with an ad and no error are cached, so the cached count
                            // can be lower than playableAds.
                            rewardedAdMap[entry.key] = adList.toList()
                        } else {
                            preloadResultList.add(
                                if (errors.isNotEmpty()) {
                                    val error = errors.last()
                                    AdPreloadResult(
                                        adUnitID = entry.key,
                                        errorCode = error.error?.code,
                                        playableAds = 0
                                    )
                                } else {
                                    AdPreloadResult(
                                        adUnitID = entry.key,
                                        errorCode = AdvertError.otherError.code,
                                        playableAds = 0
                                    )
                                }
                            )
                        }
                    }

                } catch (e: Exception) {
                    LogUtil.e("advert", "preload ad error: $e")
                    // On an exception, every loader is marked cancelled, and if no result was
                    // recorded yet, each unit gets otherError.
                    adLoaders.forEach {
                        it.cancel = true
                    }
                    if (preloadResultList.isEmpty()) {
                        adLoaders.forEach {
                            preloadResultList.add(
                                AdPreloadResult(
                                    adUnitID = it.adPreloadInfo.adUnitID,
                                    errorCode = AdvertError.otherError.code,
                                    playableAds = 0
                                )
                            )
                        }
                    }
                }

                // Units with a success have their cached lists replaced, not merged, and failed
                // units keep their old lists; the map is written only once the whole batch is
                // done.
                synchronized(adPreloadMap) { adPreloadMap.putAll(rewardedAdMap) }
                onAdPreloadResult(preloadResultList)
            })
    }

    private fun onAdPreloadResult(resultList: MutableList<AdPreloadResult>) {
        // Without a callback, nothing is reported, not even filled-in units.
        if (preloadCallback == null) return
        adPreloadInfoList?.forEach {
            val adList = adPreloadMap[it.adUnitID]
            val result = resultList.firstOrNull { preloadResult -> it.adUnitID == preloadResult.adUnitID }
            // Known units absent from the results are added to the passed list: none cached gives
            // otherError, otherwise playableAds is the cached count, including played or unloaded
            // ads.
            if (result == null) {
                if (adList.isNullOrEmpty()) {
                    resultList.add(
                        AdPreloadResult(
                            adUnitID = it.adUnitID,
                            errorCode = AdvertError.otherError.code,
                            playableAds = 0
                        )
                    )
                } else {
                    resultList.add(
                        AdPreloadResult(
                            adUnitID = it.adUnitID,
                            errorCode = null,
                            playableAds = adList.size
                        )
                    )
                }
            }
        }
        // The callback always runs through the main handler.
        AdvertManager.getInstance().mainHandler.post {
            preloadCallback?.onPreloadComplete(resultList)
        }
    }

    /**
     * Called by getReadyRewardAd for each failed lookup, with the last skipped ad or null and the
     * error code and message.
     */
    abstract fun reportAdPlay(adUnitID: String, adPlacementId: String, uuid: String, rewardAd: ADRewardedAd?, adError: AdvertError?)
}
