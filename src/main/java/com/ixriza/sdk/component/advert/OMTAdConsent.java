package com.ixriza.sdk.component.advert;

import android.app.Activity;

import com.ixriza.sdk.component.advert.base.AdvertManager;
import com.ixriza.sdk.component.advert.base.consent.AbsConsent;

/**
 * Ad consent for the game: gathering consent, the privacy options form and whether ads may be
 * requested go to the consent platform (AbsConsent); the consent status the game sets is kept by
 * AdvertManager.
 */
public class OMTAdConsent {

    public static void gatherConsentInfo(Activity activity, boolean tagForUnderAgeOfConsent, int geography,
                                         String testDeviceIdentifiers, AbsConsent.OnCompletionHandler handler) {
        AbsConsent.getInstance().gatherConsentInfo(activity, tagForUnderAgeOfConsent, geography, testDeviceIdentifiers, handler);
    }

    public static boolean canRequestAds(Activity activity) {
        return AbsConsent.getInstance().canRequestAds(activity);
    }

    public static boolean isPrivacyOptionsRequired(Activity activity) {
        return AbsConsent.getInstance().isPrivacyOptionsRequired(activity);
    }

    public static void presentPrivacyOptions(Activity activity, AbsConsent.OnCompletionHandler handler) {
        AbsConsent.getInstance().presentPrivacyOptions(activity, handler);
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
