/*
 * Each method builds a parameter map and passes it to IxriZaLogger.logInfo under module "advert"
 * and a fixed event name, so each entry waits in the logger's memory until its next push. Most
 * methods start from adParams, which holds the unit, the platform, the form and the error's code
 * and message, with 0 and an empty string when there is no error. Methods then merge the caller's
 * maps and set their own fields, and later writes replace earlier keys of the same name.
 */
package com.ixriza.sdk.component.advert.base.report

import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.logger.IxriZaLogger

/** Ad events for the SDK's own log (IxriZaLogger, module "advert"): init, loads, plays, rewards, revenue and consent steps. */
object AdvertReportES {
    /**
     * The module name that every entry of this object is logged under.
     */
    private const val MODULE = "advert"

    fun reportAdInit(roleId: String?, networks: Map<String, Any>, adPlatform: String, adForm: String) {
        val params = mutableMapOf<String, Any?>("roleId" to (roleId ?: ""), "adPlatform" to adPlatform, "adForm" to adForm)
        // networks is merged last, so a network key named roleId, adPlatform or adForm replaces
        // that value.
        params.putAll(networks)
        log("adInit", params)
    }

    fun reportAdPreload(
        adUnitID: String,
        preloadTime: Long,
        adPlatform: String,
        adForm: String,
        error: AdvertError?,
        adSourceName: String,
        adSourceInstanceName: String
    ) {
        val params = adParams(adUnitID, adPlatform, adForm, error)
        params["preloadTime"] = preloadTime
        params["adSourceName"] = adSourceName
        params["adSourceInstanceName"] = adSourceInstanceName
        log("adPreload", params)
    }

    fun reportAdPlay(adUnitID: String, ext: Map<String, Any>, adStartPlayTime: Long, adPlatform: String, adForm: String, error: AdvertError?) {
        val params = adParams(adUnitID, adPlatform, adForm, error)
        // ext goes in before adStartPlayTime, so the start time always wins over an ext key of
        // that name.
        params.putAll(ext)
        params["adStartPlayTime"] = adStartPlayTime
        log("adPlay", params)
    }

    fun reportEarnReward(adUnitID: String, ext: Map<String, Any>, rewardTime: Long, adPlatform: String, adForm: String, ad: ADRewardedAd?) {
        // No error is passed, so a reward entry always has errorCode 0. The reward's name and
        // amount come from the ad, or an empty string and 0 when the ad is null.
        val params = adParams(adUnitID, adPlatform, adForm, null)
        params.putAll(ext)
        params["rewardTime"] = rewardTime
        params["adItem"] = ad?.adItem ?: ""
        params["adAmount"] = ad?.adAmount ?: 0
        log("adEarnReward", params)
    }

    /** The custom data a show hands the ad network, as a map and as its JSON. */
    fun reportCustomData(adUnitID: String, mapData: Map<String, Any?>, json: String?, adPlatform: String, adForm: String) {
        val params = adParams(adUnitID, adPlatform, adForm, null)
        params["customData"] = mapData
        // A null JSON is logged as an empty description.
        params["description"] = json ?: ""
        log("adCustomData", params)
    }

    fun reportCustomDataEmpty(adUnitID: String, errorDescription: String, mapData: Map<String, Any?>) {
        // This method skips adParams, so the entry carries only the unit, the error text and the
        // data, with no platform, form or error code.
        log("adCustomDataEmpty", mutableMapOf("adUnitId" to adUnitID, "error" to errorDescription, "customData" to mapData))
    }

    fun reportAdRevenue(revenue: Map<String, Any>) {
        // The revenue map is copied so the logger gets its own mutable map.
        log("adRevenue", revenue.toMutableMap())
    }

    @JvmStatic
    fun reportGatherConsentInfo(step: String, success: Boolean, code: Int, message: String?) {
        log("gatherConsentInfo", mutableMapOf("step" to step, "success" to success, "code" to code, "message" to (message ?: "")))
    }

    @JvmStatic
    fun reportPresentPrivacyOptions(success: Boolean, code: Int, message: String?) {
        log("presentPrivacyOptions", mutableMapOf("success" to success, "code" to code, "message" to (message ?: "")))
    }

    private fun adParams(adUnitID: String, adPlatform: String, adForm: String, error: AdvertError?): MutableMap<String, Any?> {
        return mutableMapOf(
            "adUnitId" to adUnitID,
            "adPlatform" to adPlatform,
            "adForm" to adForm,
            "errorCode" to (error?.code ?: 0),
            "errorMsg" to (error?.message ?: "")
        )
    }

    private fun log(event: String, params: Map<String, Any?>) {
        IxriZaLogger.logInfo(MODULE, event, params)
    }
}
