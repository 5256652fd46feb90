package com.ixriza.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.core.config.SDKConfig;

/** A part of the SDK that starts with it: init with the application, initModule once the SDK's third-party start runs. */
public interface IModuleService {
    void init(Context context);

    void initModule(Activity activity, SDKConfig sdkConfig);
}
