package com.ixriza.sdk.core.cmp;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.component.advert.OMTAdConsent;
import com.ixriza.sdk.core.config.SDKConfig;

/**
 * A module of the SDK that the player's consent governs (consent management): init with the
 * application, initModule with the game's activity and the SDK's settings file, and updateConsent
 * when the consent changes. The consent is the app's ad consent: withheld while consent is required
 * and not given.
 */
public abstract class ICmpModuleService {

    /** OMTAdConsent's status for consent that is required and not given. */
    private static final int CONSENT_REQUIRED = 2;
    private boolean agree;

    public abstract void init(Context context);

    public void initModule(Activity activity, SDKConfig sdkConfig) {
        agree = OMTAdConsent.getConsentStatus() != CONSENT_REQUIRED;
    }

    /** The consent as it stood when the module was initialised. */
    protected boolean getAgree() {
        return agree;
    }

    public abstract void updateConsent(boolean agree);
}
