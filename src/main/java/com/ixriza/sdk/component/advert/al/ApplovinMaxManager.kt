/*
 * Adapts the AppLovin MAX SDK to the shared advertising interface as one process-wide instance.
 * Loading, preloading, readiness checks and removal all go to a single rewarded-ad repository.
 * This class handles SDK start-up, muting and the debug inspector itself. init must run first: it
 * gives the context to the repository and applies config before the SDK starts. Once it has started
 * or failed, init reports each mediated network's state, calls back, and applies config again. The
 * consent methods are empty and report status 0.
 */
package com.ixriza.sdk.component.advert.al

import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.ixriza.sdk.component.advert.base.BaseAdvertRepository
import com.ixriza.sdk.component.advert.base.IAdvertPlatformInstance
import com.ixriza.sdk.component.advert.base.listener.OnAdLoadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback
import com.ixriza.sdk.component.advert.base.listener.OnCheckConsentCallback
import com.ixriza.sdk.component.advert.base.listener.OnInitCompleteCallback
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo
import com.ixriza.sdk.component.advert.base.util.AdvertPlatform
import com.ixriza.sdk.component.util.tryCatch
import com.ixriza.sdk.component.util.tryCatchWithReturn
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.config.SDKConfigManager

class ApplovinMaxManager private constructor() : IAdvertPlatformInstance {

    /**
     * The key is read once, on first use, from the SDK config. A missing config or a thrown error
     * both leave it as an empty string.
     */
    private val key: String by lazy {
        tryCatchWithReturn { SDKConfigManager.getSDKConfig()?.advert?.appLovinSdkKey ?: "" } ?: ""
    }
    /**
     * Every isReady call overwrites this value, and getPlacementId reads it back.
     */
    internal var placementId: String = ""
    private val applovinMaxConfig = ApplovinMaxConfig()
    /**
     * Names the test devices. The SDK takes them only as it starts, so they are kept for init.
     */
    private var testConfiguration: AppLovinSdkInitializationConfiguration? = null

    private val rewardAdRepository: BaseAdvertRepository = ApplovinMaxRewardAdRepository()

    companion object {
        // Created eagerly. The constructor is private, so getInstance is the only way to get this
        // object.
        private val manager: ApplovinMaxManager = ApplovinMaxManager()

        @JvmStatic
        fun getInstance(): ApplovinMaxManager {
            return manager
        }
    }

    private fun reportInitES(map: Map<String, Any>) {
        // Sends the init report with an empty first argument and the per-network status map.
        ApplovinMaxReportES.reportAdInit("", map)
    }

    override fun getAdvertPlatform(): String {
        return AdvertPlatform.ApplovinMax.getPlatformName()
    }

    override fun getPlacementId(): String {
        return placementId
    }

    override fun preLoadAds(
        adPreloadInfos: List<AdPreloadInfo>,
        callback: OnAdPreloadResultCallback?
    ) {
        rewardAdRepository.preloadAds(adPreloadInfos, callback)
    }

    override fun startPreload() {
        rewardAdRepository.startPreload()
    }

    override fun loadWithAdUnitID(adUnitID: String, callback: OnAdLoadResultCallback?) {
        rewardAdRepository.loadWithAdUnitID(adUnitID, callback)
    }

    internal fun preloadWithUnitID(adUnitID: String) {
        rewardAdRepository.preloadWithUnitID(adUnitID)
    }

    override fun hasLoadedAd(adUnitID: String): Boolean {
        return rewardAdRepository.hasLoadedAd(adUnitID)
    }

    override fun isReady(adUnitID: String, placementId: String, uuid: String): ADRewardedAd? {
        // Stored before delegating, so it is kept even when the repository returns null.
        this.placementId = placementId
        return rewardAdRepository.isReady(adUnitID, placementId, uuid)
    }

    internal fun removeAd(adRewardedAd: ADRewardedAd) {
        rewardAdRepository.removeAd(adRewardedAd)
    }

    override fun setTestDeviceIdentifiers(testDeviceIds: List<String>) {
        val builder = AppLovinSdkInitializationConfiguration.builder(
            key,
            IxriZaCore.getApplicationContext()
        ).setMediationProvider("max")
            .setTestDeviceAdvertisingIds(testDeviceIds)
        testConfiguration = builder.build()
    }

    override fun checkConsent(context: Context, callback: OnCheckConsentCallback?) {

    }

    override fun setConsentStatus(status: Int) {

    }

    override fun getConsentStatus(): Int {
        return 0
    }

    override fun openConsentTestModel(context: Context) {

    }

    override fun init(
        context: Context,
        mediationInfo: Map<String, Any?>?,
        configuration: Map<String, Any?>?,
        callback: OnInitCompleteCallback?
    ) {
        rewardAdRepository.setContext(context)
        // Config is built from the game's configuration, and its pre-start settings are applied before
        // the SDK is started.
        applovinMaxConfig.initConfig(configuration)
        applovinMaxConfig.setConfigBeforeInit()
        val networkStates: MutableMap<String, Int> = mutableMapOf()
        val reportInitMediatedMap: MutableMap<String, Any> = mutableMapOf()
        var initSuccess = true
        val onInitEnd = {
            // The report and the callback go out whatever the outcome; networkStates maps each network
            // name to 1 or 0.
            reportInitES(reportInitMediatedMap)
            callback?.onInitComplete(initSuccess, networkStates)
            // Post-start settings are applied only after the callback has returned.
            applovinMaxConfig.setConfigAfterInit()
        }
        val sdk = AppLovinSdk.getInstance(context)
        tryCatch({
            // Verbose logging is on only when the HTTP environment is not in release mode.
            if (!IxriZaCore.isHttpEnvironmentReleaseMode()) {
                sdk.settings?.isVerboseLogging = true
            } else {
                sdk.settings?.isVerboseLogging = false
            }
            sdk.initialize(
                testConfiguration ?: AppLovinSdkInitializationConfiguration.builder(key, context)
                    .setMediationProvider("max").build()
            ) {
                // The completion block marks each available mediated network as 1 in networkStates
                // and as READY in the report map.
                sdk.availableMediatedNetworks.forEach {
                    networkStates.put(it.name, 1)
                    reportInitMediatedMap.put(it.name, "state = 1; READY")
                }
                onInitEnd()
            }
        }, {
            // This second block runs on failure. It marks every available network as 0 and
            // NOT_READY and records that init failed.
            sdk.availableMediatedNetworks.forEach {
                networkStates.put(it.name, 0)
                reportInitMediatedMap.put(it.name, "state = 0; NOT_READY")
            }
            initSuccess = false
            onInitEnd()
        })
    }

    override fun setAppMuted(muted: Boolean) {
        // Sets mute on the SDK directly with the given value, without going through the config's
        // applicationMute.
        AppLovinSdk.getInstance(IxriZaCore.getApplicationContext()).settings?.isMuted = muted
    }

    override fun setAppVolume(volume: Float) {

    }

    override fun openAdInspector(context: Context) {
        // Opens the AppLovin mediation debugger for the given context.
        AppLovinSdk.getInstance(context).showMediationDebugger()
    }
}
