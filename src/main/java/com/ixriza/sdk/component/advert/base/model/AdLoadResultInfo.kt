package com.ixriza.sdk.component.advert.base.model

import com.ixriza.sdk.component.advert.base.exception.AdvertError

/**
 * The outcome of one ad load: the loaded ad or the error, and whether cached ads of the unit are
 * stale. A load that failed on a network error or timeout is worth another try.
 */
class AdLoadResultInfo(
    val adUnitID: String,
    val rewardType: String = "",
    val rewardAmount: Int = 0,
    errorInfo: AdvertError? = null,
    loadedAd: ADRewardedAd? = null,
    val isClearCache: Boolean = false
) {
    val error: AdvertError? = errorInfo
    val ad: ADRewardedAd? = loadedAd

    constructor(adUnitID: String, error: AdvertError?) : this(adUnitID, errorInfo = error)

    val needRetry: Boolean
        get() = error?.code == NETWORK_ERROR || error?.code == NETWORK_TIMEOUT

    override fun toString(): String {
        return "AdLoadResultInfo(adUnitID=$adUnitID, ad=$ad, error=${error?.code} ${error?.message}, isClearCache=$isClearCache)"
    }

    internal companion object {
        const val NETWORK_ERROR = -1000
        const val NETWORK_TIMEOUT = -1001
    }
}
