package com.ixriza.sdk.component.advert.base

import android.content.Context
import com.ixriza.sdk.component.advert.base.model.AdLoadResultInfo
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo

/** Loads one ad of an ad unit at a time; a cancelled loader makes no more requests. */
abstract class BaseAdLoader(
    val context: Context?,
    val adPreloadInfo: AdPreloadInfo,
    val isPreload: Boolean
) {
    @Volatile
    var cancel: Boolean = false

    val isCancel: Boolean
        get() = cancel

    /** Loads one ad and waits for the outcome; null when none came in time. */
    abstract fun loadAd(): AdLoadResultInfo?
}
