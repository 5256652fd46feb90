package com.ixriza.sdk.component.advert.base.model

import java.util.concurrent.atomic.AtomicBoolean

/** An ad unit to keep loaded ads of: how many to load at a time, and whether a load is running. */
class AdPreloadInfo @JvmOverloads constructor(val adUnitID: String, val preloadedCount: Int = 1) {
    val isLoading = AtomicBoolean(false)
}
