/*
 * Connects AppLovin MAX to the shared rewarded-ad repository by creating an
 * ApplovinMaxRewardLoader for each preload request and by reporting play results.
 */
package com.ixriza.sdk.component.advert.al

import com.ixriza.sdk.component.advert.base.BaseAdLoader
import com.ixriza.sdk.component.advert.base.BaseRewardAdRepository
import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo
import com.ixriza.sdk.component.advert.base.util.AdvertPlatform
import com.ixriza.sdk.component.advert.base.util.AdvertType
import com.ixriza.sdk.component.advert.base.util.DateUtil

class ApplovinMaxRewardAdRepository : BaseRewardAdRepository() {
    override fun getLoader(adPreloadInfo: AdPreloadInfo): BaseAdLoader {
        return ApplovinMaxRewardLoader(context, adPreloadInfo)
    }

    /**
     * Reports a play with the placement and uuid as extra data, the current time as the start and
     * zero close and reward times. If ad is not an ApplovinMaxRewardAd, the ES report gets a null
     * MaxRewardedAd, and a null ad falls back to the ApplovinMax platform and the Reward type.
     */
    override fun reportAdPlay(
        adUnitID: String,
        adPlacementId: String,
        uuid: String,
        ad: ADRewardedAd?,
        error: AdvertError?
    ) {
        val extInfo = mapOf(
            "adPlacementId" to adPlacementId,
            "uuid" to uuid
        )
        val maxRewardAd = (ad as? ApplovinMaxRewardAd)?.ad
        ApplovinMaxReport.reportAdPlay(adUnitID, extInfo, DateUtil.getCurrentTimeBySeconds(), 0L, 0L, ad, error, ad?.adPlatform ?: AdvertPlatform.ApplovinMax.platformName, ad?.adForm ?: AdvertType.Reward.adType)
        ApplovinMaxReportES.reportAdPlay(adUnitID, extInfo, DateUtil.getCurrentTimeBySeconds(), maxRewardAd, error)
    }
}
