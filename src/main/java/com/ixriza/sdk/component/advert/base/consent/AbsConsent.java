package com.ixriza.sdk.component.advert.base.consent;

import android.app.Activity;

import com.ixriza.sdk.component.advert.OMTAdInitParameters;
import com.ixriza.sdk.component.advert.base.listener.OnInitCompleteCallback;
import com.ixriza.sdk.component.advert.base.report.AdvertReport;
import com.ixriza.sdk.entry.OneMTSDK;

/**
 * Ad consent through a consent platform (the SDK's is the AdMob consent, AdMobConsent): gathering the
 * user's consent, the privacy options form, and whether ads may be requested.
 */
public abstract class AbsConsent {

    private static AbsConsent instance;

    public interface OnCompletionHandler {
        void onCompletion(boolean isSuccess, int errorCode, String errorMessage);
    }

    public static synchronized AbsConsent getInstance() {
        if (instance == null) {
            instance = new AdMobConsent();
        }
        return instance;
    }

    public abstract boolean canRequestAds(Activity activity);

    public abstract boolean isPrivacyOptionsRequired(Activity activity);

    public abstract void gatherConsentInfo(Activity activity, boolean tagForUnderAgeOfConsent, int geography,
                                           String testDeviceIdentifier, OnCompletionHandler completionHandler);

    public abstract void presentPrivacyOptions(Activity activity, OnCompletionHandler completionHandler);

    /** The SDK's consent status: 0 unknown, 1 required, 2 not required, 3 obtained. */
    public abstract int consentStatus(Activity activity);

    public abstract void requestConsentInfo(Activity activity, boolean tagForUnderAgeOfConsent, int geography,
                                            String testDeviceIdentifier, OnCompletionHandler onCompletionHandler);

    public abstract void loadAndPresentIfRequired(Activity activity, OnCompletionHandler onCompletionHandler);

    public abstract void startWithParameters(Activity activity, OMTAdInitParameters omtAdInitParameters,
                                             OnInitCompleteCallback onInitCompleteCallback);

    public abstract void reset(Activity activity);

    /**
     * Reports the consent the user chose on a consent form ("setting": first asked, "modify": changed)
     * and hands it on to the SDK's modules that follow it.
     */
    protected void reportAdCmpOption(Activity activity, String option) {
        AdvertReport.reportAdConsentStatus(option, consentStatus(activity));
        OneMTSDK.updateConsent(canRequestAds(activity));
    }
}
