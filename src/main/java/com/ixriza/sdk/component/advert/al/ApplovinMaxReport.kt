/*
 * Thin wrappers that pass AppLovin MAX play, preload and cancelled-play tracking events to the
 * shared advert reporter. Each always sends an empty first argument. Each call catches any
 * Exception and logs its stack trace under the advert tag, so a failed report does not throw into
 * the ad flow that called it.
 */
package com.ixriza.sdk.component.advert.al

import android.util.Log
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.report.AdvertReport
import com.ixriza.sdk.component.util.LogUtil

internal object ApplovinMaxReport {
    //埋点上报
    fun reportAdPlay(
        unitID: String,
        ext: Map<String, Any?>,
        startPlayedTime: Long,
        closeAdTime: Long,
        rewardTime: Long,
        ad: ADRewardedAd?,
        error: AdvertError?,
        adPlatform: String = "",
        adForm: String = ""
    ) {
        // When the caller leaves out adPlatform and adForm, they default to empty strings. All
        // timing values pass through unchanged.
        try {
            AdvertReport.reportAdPlay(
                "",
                unitID,
                ext,
                startPlayedTime,
                closeAdTime,
                rewardTime,
                ad,
                error,
                adPlatform,
                adForm
            )
        } catch (e: Exception) {
            // Only Exception subclasses are caught here; the trace is logged and the method
            // returns normally.
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    //埋点上报
    fun reportAdPreload(
        unitID: String,
        loadRequestTime: Long,
        ad: ADRewardedAd?,
        error: AdvertError?
    ) {
        try {
            // Preload reports carry only the request time, with no play times or ext
            // map.
            AdvertReport.reportAdPreload(
                "",
                unitID,
                loadRequestTime,
                ad,
                error
            )
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }

    //取消播放上报
    fun reportCancelPlay(
        unitID: String,
        ext: Map<String, Any?>,
        startPlayedTime: Long,
        closeAdTime: Long,
        ad: ADRewardedAd?
    ) {
        try {
            // Cancelled plays report start and close times but no reward time or error.
            AdvertReport.reportCancelPlay(
                "",
                unitID,
                ext,
                startPlayedTime,
                closeAdTime,
                ad
            )
        } catch (e: Exception) {
            LogUtil.e("advert", Log.getStackTraceString(e))
        }
    }
}
