package com.ixriza.sdk.component.advert;

import android.app.Activity;

import com.ixriza.sdk.component.advert.base.AdvertManager;
import com.ixriza.sdk.component.advert.base.consent.AbsConsent;
import com.ixriza.sdk.entry.OneMTSDK;

/**
 * Ad consent for the game: gathering consent, the privacy options form and whether ads may be
 * requested go to the consent platform (AbsConsent); the consent status the game sets is kept by
 * AdvertManager. Once consent is gathered or changed in the privacy options, the SDK's modules
 * follow it.
 */
public class OMTAdConsent {

    public static void gatherConsentInfo(Activity activity, boolean tagForUnderAgeOfConsent, int geography,
                                         String testDeviceIdentifiers, AbsConsent.OnCompletionHandler handler) {
        AbsConsent.getInstance().gatherConsentInfo(activity, tagForUnderAgeOfConsent, geography, testDeviceIdentifiers,
                handOn(activity, handler));
    }

    private static AbsConsent.OnCompletionHandler handOn(Activity activity, AbsConsent.OnCompletionHandler handler) {
        return (isSuccess, errorCode, errorMessage) -> {
            OneMTSDK.updateConsent(canRequestAds(activity));
            if (handler != null) {
                handler.onCompletion(isSuccess, errorCode, errorMessage);
            }
        };
    }

    public static boolean canRequestAds(Activity activity) {
        return AbsConsent.getInstance().canRequestAds(activity);
    }

    public static boolean isPrivacyOptionsRequired(Activity activity) {
        return AbsConsent.getInstance().isPrivacyOptionsRequired(activity);
    }

    public static void presentPrivacyOptions(Activity activity, AbsConsent.OnCompletionHandler handler) {
        AbsConsent.getInstance().presentPrivacyOptions(activity, handOn(activity, handler));
    }

    public static void reset(Activity activity) {
        AbsConsent.getInstance().reset(activity);
    }

    public static void setConsentStatus(int status) {
        AdvertManager.getInstance().setConsentStatus(status);
    }

    public static int getConsentStatus() {
        return AdvertManager.getInstance().getConsentStatus();
    }
}
