package com.ixriza.sdk.component.advert.base

import android.os.Handler
import android.os.Looper
import com.ixriza.sdk.component.advert.base.report.AdvertReportES
import com.ixriza.sdk.component.advert.base.util.AdvertType
import com.ixriza.sdk.core.util.ThreadPool
import java.util.concurrent.ExecutorService

/**
 * The SDK's ads: the ad platform registered when the modules start, the threads ad loads run on,
 * and the consent status the game sets.
 */
class AdvertManager private constructor() {
    companion object {
        @JvmField
        val instance = AdvertManager()

        @JvmStatic
        fun getInstance() = instance
    }

    val mainHandler = Handler(Looper.getMainLooper())

    /** Ad loads; a load may start and wait for further loads, so it has a thread for each. */
    val infrequentlyExecutor: ExecutorService = ThreadPool.newUnlimitedCachedThreadPool("advert")

    /** How long an ad network has to answer a load. */
    val adLoadTimeoutSeconds = 30

    var platformInstance: IAdvertPlatformInstance? = null
        private set

    @Volatile
    private var consentStatus = 0

    fun registerPlatformInstance(instance: IAdvertPlatformInstance) {
        platformInstance = instance
    }

    /** Ads were not started: the user has not consented to ads. */
    fun reportInitFail() {
        AdvertReportES.reportAdInit(
            "", mapOf("init" to "fail; no consent"), platformInstance?.getAdvertPlatform() ?: "", AdvertType.Reward.adType
        )
    }

    fun setConsentStatus(status: Int) {
        consentStatus = status
        platformInstance?.setConsentStatus(status)
    }

    fun getConsentStatus(): Int {
        return consentStatus
    }
}
