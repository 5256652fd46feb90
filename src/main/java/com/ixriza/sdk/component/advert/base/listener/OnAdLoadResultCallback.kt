package com.ixriza.sdk.component.advert.base.listener

import com.ixriza.sdk.component.advert.base.exception.AdvertError
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd

/** The end of one ad load: the ad, or null and the error. */
interface OnAdLoadResultCallback {
    fun onLoadComplete(ad: ADRewardedAd?, adError: AdvertError?)
}
