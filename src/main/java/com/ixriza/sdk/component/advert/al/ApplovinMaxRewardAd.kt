/*
 * Wraps a MaxRewardedAd as an ADRewardedAd and drives one show of it. show and showAndPreload move
 * the work to the main thread. showRewardAd installs a listener, builds the server-side
 * custom-data JSON and calls showAd. The listener's callbacks then record timestamps and the
 * granted reward in the shared fields, notify the caller's callback and send play, cancel and
 * reward reports. onAdHidden reads hasEarnedReward, so it relies on onUserRewarded having run
 * first when a reward was granted.
 */
package com.ixriza.sdk.component.advert.al

import android.os.Looper
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.google.gson.Gson
import com.ixriza.sdk.component.advert.base.AdvertManager
import com.ixriza.sdk.component.advert.base.AdvertUnionIdManager
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.listener.OnShowRewardAdCallback
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.report.AdvertReport
import com.ixriza.sdk.component.advert.base.report.AdvertReportES
import com.ixriza.sdk.component.advert.base.util.AdvertPlatform
import com.ixriza.sdk.component.advert.base.util.AdvertType
import com.ixriza.sdk.component.advert.base.util.DateUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.provider.AccountProvider
import com.ixriza.sdk.core.util.tryCatch
import com.ixriza.sdk.identifier.IxriZaIdentifier

class ApplovinMaxRewardAd : ADRewardedAd {
    val ad: MaxRewardedAd
    /**
     * These timestamps are set by the listener installed in showRewardAd. Each stays 0 until its
     * event fires, so an event that never happened is reported as 0.
     */
    private var startPlayedTime: Long = 0
    /**
     * Seeded from the constructor and replaced in onUserRewarded by the MaxReward label and
     * amount, so getAdItem and getAdAmount return the reward actually granted.
     */
    private var rewardType: String
    private var rewardAmount: Int
    private var rewardTime: Long = 0
    private var closeAdTime: Long = 0
    /**
     * Set only in onUserRewarded. onAdHidden checks it to decide whether to also report a
     * cancelled play.
     */
    private var hasEarnedReward = false

    constructor(
        adUnitID: String, type: String, rewardAmount: Int,
        ad: MaxRewardedAd, adSourceName: String? = "", adSourceInstanceName: String? = ""
    ) : super(adUnitID, type, rewardAmount, adSourceName, adSourceInstanceName) {
        this.ad = ad
        this.rewardType = type
        this.rewardAmount = rewardAmount
    }

    override fun getAdForm(): String {
        return AdvertType.Reward.adType
    }

    override fun getAdItem(): String {
        return rewardType
    }

    override fun getAdAmount(): Int? {
        return rewardAmount
    }

    override fun getAdNetworkClassName(): String {
        return adSourceName ?: ""
    }

    override fun getAdPlatform(): String {
        return AdvertPlatform.ApplovinMax.platformName
    }

    override fun isLoaded(): Boolean {
        return ad.isReady
    }

    /**
     * Builds the custom-data JSON for showAd. Identity fields go in first and extInfo second, so
     * an extInfo key such as "platform" overrides the built-in value. If Gson throws, result stays
     * empty and the stack trace is kept. An empty or "{}" result is reported as a failure, and the
     * map and string are always reported before the string is returned.
     */
    private fun getServerSideVerificationOptions(extInfo: Map<String, Any>): String {
        val sdId = IxriZaIdentifier.getInstance(IxriZaCore.getApplicationContext()).sdIdSync
        var result = ""
        val innerMap = mapOf(
            "unionId" to AdvertUnionIdManager.getInstance().getUnionId(IxriZaCore.getApplicationContext()),
            "serverId" to (IxriZaCore.getGameServerId() ?: ""),
            "userId" to (AccountProvider.getUserId() ?: ""),
            "gameUserId" to (IxriZaCore.getGamePlayerId() ?: ""),
            "deviceId" to (sdId ?: ""),
            "platform" to "android",
            "appId" to IxriZaCore.getGameAppId(),
            "adPlacementId" to ApplovinMaxManager.getInstance().placementId,
            "createTime" to DateUtil.getCurrentTimeBySeconds()
        )
        val map = mutableMapOf<String, Any?>().apply {
            putAll(innerMap)
            putAll(extInfo)
        }
        val errorDescription = try {
            result = Gson().toJson(map)
            ""
        } catch (e: Exception) {
            Log.getStackTraceString(e)
        }
        if (result.isEmpty() || result == "{}") {
            reportCustomDataFail(errorDescription, map)
        }
        reportCustomData(map, result)
        return result
    }

    /**
     * Sends one impression-revenue record to both AdvertReport and AdvertReportES. It uses the
     * revenue and network from the MaxAd, a fixed USD currency and an "AppLovin" platform label.
     */
    private fun reportAdRevenue(ad: MaxAd) {
        tryCatch {
            val results = mutableMapOf<String, Any>()
            results["amount"] = ad.revenue
            results["unitID"] = adUnitID
            results["placementID"] = ApplovinMaxManager.getInstance().placementId
            results["platform"] = "AppLovin"
            results["source"] = "applovin_max_sdk"
            results["adNetwork"] = ad.networkName
            results["currencyCode"] = "USD"
            results["format"] = ad.format.label
            results["impression_time"] = DateUtil.getCurrentTimeBySeconds().toString()
            AdvertReport.reportAdRevenue(results)
            AdvertReportES.reportAdRevenue(results)
        }
    }

    private fun reportCustomData(mapData: Map<String, Any?>, json: String) {
        ApplovinMaxReportES.reportCustomData(adUnitID, mapData, json)
    }

    private fun reportCustomDataFail(errorDescription: String, mapData: Map<String, Any?>) {
        ApplovinMaxReportES.reportCustomDataEmpty(adUnitID, errorDescription, mapData)
    }

    /**
     * Both entry points run showRewardAd on the main thread. If the caller is already on it, the
     * call runs directly; otherwise it is posted to AdvertManager's main handler and runs after
     * this call returns.
     */
    override fun show(ext: Map<String, Any>, callback: OnShowRewardAdCallback?) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            showRewardAd(ext, false, callback)
        } else {
            val handler = AdvertManager.getInstance().mainHandler
            handler.post { showRewardAd(ext, false, callback) }
        }
    }

    override fun showAndPreload(
        ext: Map<String, Any>,
        callback: OnShowRewardAdCallback?
    ) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            showRewardAd(ext, true, callback)
        } else {
            val handler = AdvertManager.getInstance().mainHandler
            handler.post { showRewardAd(ext, true, callback) }
        }
    }

    private fun showRewardAd(
        extInfo: Map<String, Any>, preload: Boolean,
        onRewardAdCallback: OnShowRewardAdCallback?
    ) {
        // Works on a copy, so the added rstatus flag (1 while the game is in review, else 0)
        // leaves the caller's map untouched. The same copy feeds every report for this show.
        val map = extInfo.toMutableMap()
        map["rstatus"] = if (IxriZaCore.isGameReviewing()) 1 else 0
        // Marks the ad as played and detaches it from ApplovinMaxManager before showing, so both
        // happen even if the display later fails.
        isHasPlayed = true
        ApplovinMaxManager.getInstance().removeAd(this)
        // A new listener is installed on each show, so its callbacks capture this call's map,
        // preload flag and callback. Load callbacks are ignored here.
        ad.setListener(object : MaxRewardedAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {}
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
            override fun onAdDisplayed(maxAd: MaxAd) {
                startPlayedTime = DateUtil.getCurrentTimeBySeconds()
                if (null != onRewardAdCallback) {
                    onRewardAdCallback.rewardedAdDidPresent(this@ApplovinMaxRewardAd)
                }
            }

            override fun onAdHidden(maxAd: MaxAd) {
                closeAdTime = DateUtil.getCurrentTimeBySeconds()
                if (null != onRewardAdCallback) {
                    onRewardAdCallback.rewardedAdDidDismiss(this@ApplovinMaxRewardAd)
                }
                // Every hide reports a play. A hide with no prior onUserRewarded also reports a
                // cancel, and only showAndPreload requests a new load for the same unit ID.
                reportAdPlay(map, null)
                if (!hasEarnedReward) {
                    reportCancelPlay(map)
                }
                if (preload) {
                    ApplovinMaxManager.getInstance().preloadWithUnitID(adUnitID)
                }
            }

            override fun onAdClicked(maxAd: MaxAd) {}
            // A display failure becomes an AdvertError built from the MaxError code and message.
            // It is passed to the caller and reported as a play with that error, and no preload is
            // requested on this path.
            override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                val advertError = AdvertError(error.code, error.message)
                onRewardAdCallback?.rewardedAd(this@ApplovinMaxRewardAd, advertError)
                reportAdPlay(map, advertError)
            }

            override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {
                rewardType = reward.label
                rewardAmount = reward.amount
                rewardTime = DateUtil.getCurrentTimeBySeconds()
                hasEarnedReward = true
                if (null != onRewardAdCallback) {
                    onRewardAdCallback.rewardedAdUserDidEarnReward(this@ApplovinMaxRewardAd)
                }
                reportEarnedReward(map)
            }
        })
        ad.setRevenueListener { maxAd: MaxAd -> reportAdRevenue(maxAd) }
        val serverSideVerificationOptions = getServerSideVerificationOptions(map)
        ad.showAd(
            ApplovinMaxManager.getInstance().placementId,
            serverSideVerificationOptions,
            IxriZaCore.getGameActivity()
        )
    }

    /**
     * Sends the play to both reporters: ApplovinMaxReport gets all three timestamps and this
     * wrapper, and ApplovinMaxReportES gets the start time and the raw MaxRewardedAd.
     */
    fun reportAdPlay(ext: Map<String, Any>, errorInfo: AdvertError?) {
        ApplovinMaxReport.reportAdPlay(adUnitID, ext, startPlayedTime, closeAdTime, rewardTime, this, errorInfo)
        ApplovinMaxReportES.reportAdPlay(adUnitID, ext, startPlayedTime, ad, errorInfo)
    }

    fun reportCancelPlay(ext: Map<String, Any>) {
        ApplovinMaxReport.reportCancelPlay(adUnitID, ext, startPlayedTime, closeAdTime, this)
    }

    /**
     * Earned rewards go only to ApplovinMaxReportES, with the moment of reporting as the
     * reward time.
     */
    fun reportEarnedReward(ext: Map<String, Any>) {
        ApplovinMaxReportES.reportEarnReward(adUnitID, ext, DateUtil.getCurrentTimeBySeconds(), this)
    }
}
