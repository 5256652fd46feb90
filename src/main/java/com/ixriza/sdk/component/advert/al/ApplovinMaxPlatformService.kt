/*
 * Module entry that registers the AppLovin MAX singleton with the advert manager when modules
 * start, so ad calls can reach it; init does nothing.
 */
package com.ixriza.sdk.component.advert.al

import android.app.Activity
import android.content.Context
import com.ixriza.sdk.component.advert.base.AdvertManager
import com.ixriza.sdk.core.IModuleService
import com.ixriza.sdk.core.config.SDKConfig

class ApplovinMaxPlatformService : IModuleService {

    override fun init(context: Context?) {
    }

    override fun initModule(activity: Activity?, sdkConfig: SDKConfig) {
        AdvertManager.getInstance()
            .registerPlatformInstance(ApplovinMaxManager.getInstance())
    }
}
