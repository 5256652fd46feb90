/*
 * Loads one AppLovin MAX rewarded ad for a configured ad unit and returns the outcome
 * synchronously to a caller thread. loadAd posts the SDK request to AdvertManager's main handler
 * and then blocks on a one-count latch. The listener callbacks or the error paths fill
 * adLoadResultInfo and release the latch. Every load outcome is reported through reportAdPreload
 * with the time the request started.
 */
package com.ixriza.sdk.component.advert.al

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.ixriza.sdk.component.advert.base.AdvertManager
import com.ixriza.sdk.component.advert.base.BaseAdLoader
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.AdLoadResultInfo
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo
import com.ixriza.sdk.component.advert.base.util.DateUtil
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.component.util.tryCatchFinally
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

internal class ApplovinMaxRewardLoader constructor(
    context: Context?,
    adPreloadInfo: AdPreloadInfo,
    isPreload: Boolean = false
) : BaseAdLoader(context, adPreloadInfo, isPreload) {

    /**
     * Read once when the loader is built, and loadAd waits five seconds longer than this value.
     */
    private val loadTimeoutSeconds: Int = AdvertManager.instance.adLoadTimeoutSeconds
    /**
     * Written by the posted block or the listener callbacks and read by loadAd after the wait, so
     * it stays null if nothing arrives in time.
     */
    private var adLoadResultInfo: AdLoadResultInfo? = null

    /**
     * Blocks the caller until a callback counts down or the wait expires. If called on the thread
     * mainHandler runs on, the posted request cannot start until the wait has already ended.
     */
    override fun loadAd(): AdLoadResultInfo? {
        if (null == context) {
            reportAdPreload(DateUtil.currentTimeBySeconds, null, AdvertError.otherError)
            // The error result keeps the cache, and no SDK request is made.
            return AdLoadResultInfo(adPreloadInfo.adUnitID, errorInfo = AdvertError.otherError, isClearCache = false)
        }
        try {
            val latch = CountDownLatch(1)
            requestAd(latch)
            // The await result is ignored. With a timeout of 30 it waits up to 35 seconds, then
            // returns whatever result has been set, possibly null.
            latch.await(loadTimeoutSeconds + 5L, TimeUnit.SECONDS)
        } catch (e: Exception) {
            LogUtil.e("advert", "加载广告超时：$e")
        }
        return adLoadResultInfo
    }

    private fun requestAd(latch: CountDownLatch) {
        AdvertManager.instance.mainHandler.post {
            // Checked again inside the posted block because cancellation can happen between
            // posting and running. Counting down here releases loadAd at once.
            if (isCancel || null == context) {
                adLoadResultInfo = AdLoadResultInfo(
                    adPreloadInfo.adUnitID,
                    errorInfo = AdvertError.otherError,
                    isClearCache = false
                )
                latch.countDown()
                return@post
            }
            try {
                // Captured before the SDK call so that both the success and failure reports carry
                // the time the load began.
                val currentTimeBySeconds = DateUtil.currentTimeBySeconds
                context?.let { ctx ->
                    val ad = MaxRewardedAd.getInstance(adPreloadInfo.adUnitID, ctx)
                    ad.setListener(object : MaxRewardedAdListener {
                        override fun onAdLoaded(maxAd: MaxAd) {
                            // The finally block counts down even if building the ad or reporting
                            // throws, so loadAd is not left waiting for the full timeout.
                            tryCatchFinally({
                                val loadedAd = ApplovinMaxRewardAd(
                                    adPreloadInfo.adUnitID, "", maxAd.revenue.roundToInt(), ad, maxAd.networkName, maxAd.dspName
                                )
                                reportAdPreload(currentTimeBySeconds, loadedAd, null)
                                adLoadResultInfo = AdLoadResultInfo(
                                    adPreloadInfo.adUnitID, "", maxAd.revenue.roundToInt(), loadedAd = loadedAd, isClearCache = false
                                )
                            }, finallyBlock = {
                                latch.countDown()
                            })
                        }

                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            tryCatchFinally({
                                val advertError = AdvertError(error.code, error.message)
                                reportAdPreload(currentTimeBySeconds, null, advertError)
                                // these error codes mark the cached ad as stale
                                adLoadResultInfo = AdLoadResultInfo(
                                    adPreloadInfo.adUnitID,
                                    errorInfo = advertError,
                                    isClearCache = AdLoadResultInfo.NETWORK_ERROR == advertError.code || -1009 == advertError.code
                                            || AdLoadResultInfo.NETWORK_TIMEOUT == advertError.code
                                )
                            }, finallyBlock = {
                                latch.countDown()
                            })
                        }

                        // Display, click and reward events are ignored, since this loader only
                        // tracks the load outcome.
                        override fun onAdDisplayed(maxAd: MaxAd) {}
                        override fun onAdHidden(maxAd: MaxAd) {}
                        override fun onAdClicked(maxAd: MaxAd) {}
                        override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {}
                        override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {}
                    })
                    // The result arrives later through the listener, not from this call.
                    ad.loadAd()
                }
            } catch (e: Throwable) {
                LogUtil.e("advert", "加载广告失败：$e")
                adLoadResultInfo =
                    AdLoadResultInfo(adPreloadInfo.adUnitID, errorInfo = AdvertError.otherError, isClearCache = true)
                latch.countDown()
            }

        }
    }

    /**
     * Sends one preload outcome to both reporters. The second reporter gets the source names, or
     * empty strings when there is no ad.
     */
    private fun reportAdPreload(time: Long, ad: ApplovinMaxRewardAd?, error: AdvertError?) {
        ApplovinMaxReport.reportAdPreload(adPreloadInfo.adUnitID, time, ad, error)
        ApplovinMaxReportES.reportAdPreload(
            adPreloadInfo.adUnitID, time, error, ad?.adSourceName ?: "", ad?.adSourceInstanceName ?: ""
        )
    }
}
