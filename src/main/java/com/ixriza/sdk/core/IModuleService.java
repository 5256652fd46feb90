package com.ixriza.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.core.config.SDKConfig;

/**
 * A module of the SDK that plugs in a third-party service (a report platform, push, ...). Modules are
 * found through META-INF/services: init runs with the SDK's preparation, initModule with the third-party
 * initialisation, given the settings file.
 */
public interface IModuleService {

    void init(Context context);

    void initModule(Activity activity, SDKConfig sdkConfig);
}
