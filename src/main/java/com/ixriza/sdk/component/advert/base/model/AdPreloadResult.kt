package com.ixriza.sdk.component.advert.base.model

/** How the preload of an ad unit ended: no error code and the number of ads ready to show. */
data class AdPreloadResult(val adUnitID: String, val errorCode: Int?, val playableAds: Int) {
    val isSuccess: Boolean
        get() = errorCode == null
}
