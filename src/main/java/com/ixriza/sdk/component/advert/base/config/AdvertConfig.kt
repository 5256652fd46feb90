package com.ixriza.sdk.component.advert.base.config

/**
 * An ad platform's settings from the game's ad configuration. The privacy tags go to the platform
 * before its SDK starts, sound after.
 */
abstract class AdvertConfig {
    /** Whether the ads play muted; null leaves the platform's setting. */
    var applicationMute: Boolean? = null

    fun initConfig(configuration: Map<String, Any?>?) {
        applicationMute = configuration?.get("applicationMute") as? Boolean
    }

    fun setConfigBeforeInit() {
        setTagForChildDirectedTreatment()
        setTagForUnderAgeOfConsent()
        setMaxAdContentRating()
    }

    fun setConfigAfterInit() {
        setAppVolume()
        setAppMuted()
    }

    abstract fun setTagForChildDirectedTreatment()

    abstract fun setTagForUnderAgeOfConsent()

    abstract fun setMaxAdContentRating()

    abstract fun setAppVolume()

    abstract fun setAppMuted()
}
