/*
 * Each public method builds a parameter map and hands it to ReportManager's reportClientEvent
 * under a fixed event name. The ad events share adParams, so every key is present even when the
 * role, the ad or the error is null. The play events then merge the caller's ext map and add their
 * timing fields on top.
 */
package com.ixriza.sdk.component.advert.base.report

import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.report.base.ReportManager

/** Ad events for the data platform (the SDK's client events): preloads, plays, cancelled plays, revenue and consent. */
object AdvertReport {

    fun reportAdPreload(roleId: String?, unitID: String, loadRequestTime: Long, ad: ADRewardedAd?, error: AdvertError?) {
        // Platform and form are taken from the ad itself, so a failed load with no ad reports both
        // as empty strings.
        val params = adParams(roleId, unitID, ad, error, ad?.adPlatform ?: "", ad?.adForm ?: "")
        params["loadRequestTime"] = loadRequestTime
        report("ad_preload", params)
    }

    fun reportAdPlay(
        roleId: String?,
        unitID: String,
        ext: Map<String, Any?>,
        startPlayedTime: Long,
        closeAdTime: Long,
        rewardTime: Long,
        ad: ADRewardedAd?,
        error: AdvertError?,
        adPlatform: String,
        adForm: String
    ) {
        val params = adParams(roleId, unitID, ad, error, adPlatform, adForm)
        // ext is merged after the common keys, so an ext entry named like one of them (say
        // adUnitId) replaces it. The timing keys are set next and replace ext entries of the same
        // name.
        params.putAll(ext)
        // The play times reuse the load field names: the start time goes to loadRequestTime, the
        // close time to loadResponseTime, and the reward time to durationTime.
        params["loadRequestTime"] = startPlayedTime
        params["loadResponseTime"] = closeAdTime
        params["durationTime"] = rewardTime
        report("ad_play", params)
    }

    fun reportCancelPlay(
        roleId: String?,
        unitID: String,
        ext: Map<String, Any?>,
        startPlayedTime: Long,
        closeAdTime: Long,
        ad: ADRewardedAd?
    ) {
        // No error is passed, so a cancelled play always reports errorCode 0 and an empty
        // errorMsg.
        val params = adParams(roleId, unitID, ad, null, ad?.adPlatform ?: "", ad?.adForm ?: "")
        params.putAll(ext)
        params["loadRequestTime"] = startPlayedTime
        params["loadResponseTime"] = closeAdTime
        report("ad_cancel_play", params)
    }

    fun reportAdRevenue(revenue: Map<String, Any>) {
        // report takes a MutableMap, so the revenue map is copied into a new one and the caller's
        // map is left unchanged.
        report("ad_revenue", revenue.toMutableMap())
    }

    @JvmStatic
    fun reportAdConsentStatus(step: String, status: Int) {
        report("ad_consent_status", mutableMapOf("step" to step, "status" to status))
    }

    private fun adParams(
        roleId: String?, unitID: String, ad: ADRewardedAd?, error: AdvertError?, adPlatform: String, adForm: String
    ): MutableMap<String, Any?> {
        // Null inputs become defaults. For example, a null ad gives adAmount 0 and an empty
        // adItem, and a null error gives errorCode 0 and an empty errorMsg.
        return mutableMapOf(
            "roleId" to (roleId ?: ""),
            "adUnitId" to unitID,
            "adPlatform" to adPlatform,
            "adForm" to adForm,
            "adItem" to (ad?.adItem ?: ""),
            "adAmount" to (ad?.adAmount ?: 0),
            "adNetwork" to (ad?.adNetworkClassName ?: ""),
            "errorCode" to (error?.code ?: 0),
            "errorMsg" to (error?.message ?: "")
        )
    }

    private fun report(event: String, params: MutableMap<String, Any?>) {
        ReportManager.getInstance().reportClientEvent(event, params)
    }
}
