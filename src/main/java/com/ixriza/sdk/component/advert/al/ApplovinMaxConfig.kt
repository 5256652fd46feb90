/*
 * Holds the AppLovin-specific settings for the shared advert config. Muting is the only hook with
 * a body: it copies applicationMute into the AppLovin SDK settings, and the other hooks do
 * nothing.
 */
package com.ixriza.sdk.component.advert.al

import com.applovin.sdk.AppLovinSdk
import com.ixriza.sdk.component.advert.base.config.AdvertConfig
import com.ixriza.sdk.core.IxriZaCore

class ApplovinMaxConfig : AdvertConfig() {
    override fun setTagForChildDirectedTreatment() {

    }

    override fun setTagForUnderAgeOfConsent() {

    }

    override fun setMaxAdContentRating() {

    }

    override fun setAppVolume() {

    }

    override fun setAppMuted() {
        // A null applicationMute leaves the SDK's mute setting as it was.
        applicationMute?.let { muted ->
            AppLovinSdk.getInstance(IxriZaCore.getApplicationContext()).settings?.isMuted = muted
        }
    }
}
