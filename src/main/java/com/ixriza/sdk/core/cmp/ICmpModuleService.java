package com.ixriza.sdk.core.cmp;

import android.app.Activity;

import com.ixriza.sdk.component.advert.OMTAdConsent;
import com.ixriza.sdk.core.IModuleService;
import com.ixriza.sdk.core.config.SDKConfig;

/**
 * A module whose service needs the user's consent (CMP): it reads the consent when it starts and
 * applies later changes in updateConsent.
 */
public abstract class ICmpModuleService implements IModuleService {

    private boolean agree;

    @Override
    public void initModule(Activity activity, SDKConfig sdkConfig) {
        agree = OMTAdConsent.canRequestAds(activity);
    }

    protected boolean getAgree() {
        return agree;
    }

    public abstract void updateConsent(boolean agree);
}
