/*
 * Sends rewarded-ad events for the AppLovin MAX platform to AdvertReportES and tags each one with
 * the fixed platform and ad-form constants. Every method wraps its single call in a try/catch that
 * logs the stack trace under the "advert" tag, so a reporting failure never reaches the ad flow.
 * Only reportAdInit reshapes its input, shortening qualified keys before it forwards them.
 */
package com.ixriza.sdk.component.advert.al

import android.util.Log
import com.applovin.mediation.ads.MaxRewardedAd
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.report.AdvertReportES
import com.ixriza.sdk.component.util.LogUtil

object ApplovinMaxReportES {

    /**
     * Both constants go with every report except reportCustomDataEmpty, which forwards only the
     * unit ID, the description and the value map.
     */
    private const val adForm = "RewardedAd"
    private const val adPlatform = "applovinmax"

    /**
     * Forwards ad-init metadata after shortening each key. Keys that shorten to the same name
     * collide, and the later entry in iteration order wins.
     */
    fun reportAdInit(roleId: String?, ext: Map<String, Any>) {
        try {
            val map = mutableMapOf<String, Any>()
            for (entry in ext.entries) {
                var key = entry.key
                // Keep only the part after the last dot of a qualified key
                val lastDot = key.lastIndexOf(".")
                // A key is shortened only if it has a dot followed by at least two characters. In
                // "a.b.cd" the last dot is at 3 and the length is 6; 3 < 4, so the key becomes
                // "cd". In "x.y", 1 < 1 is false, so the key is kept whole.
                if (lastDot != -1 && lastDot < key.length - 2) {
                    key = key.substring(lastDot + 1)
                }
                map[key] = entry.value
            }
            AdvertReportES.reportAdInit(roleId, map, adPlatform, adForm)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    fun reportAdPreload(
        adUnitID: String,
        preloadTime: Long,
        error: AdvertError?,
        adSourceName: String = "",
        adSourceInstanceName: String = ""
    ) {
        try {
            AdvertReportES.reportAdPreload(
                adUnitID,
                preloadTime,
                adPlatform,
                adForm,
                error,
                adSourceName,
                adSourceInstanceName
            )
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    fun reportAdPlay(
        adUnitID: String,
        ext: Map<String, Any>,
        adStartPlayTime: Long,
        maxRewardAd: MaxRewardedAd?,
        error: AdvertError?
    ) {
        try {
            AdvertReportES.reportAdPlay(
                adUnitID,
                ext,
                adStartPlayTime,
                adPlatform,
                adForm,
                error
            )
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    fun reportCustomData(adUnitID: String, mapData: Map<String, Any?>, json: String?) {
        try {
            AdvertReportES.reportCustomData(adUnitID, mapData, json, adPlatform, adForm)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    fun reportCustomDataEmpty(adUnitID: String, errorDescription: String, mapData: Map<String, Any?>) {
        try {
            AdvertReportES.reportCustomDataEmpty(adUnitID, errorDescription, mapData)
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    fun reportEarnReward(
        adUnitID: String,
        ext: Map<String, Any>,
        rewardTime: Long,
        ad: ADRewardedAd?
    ) {
        try {
            AdvertReportES.reportEarnReward(
                adUnitID,
                ext,
                rewardTime,
                adPlatform,
                adForm,
                ad
            )
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }
}
