package com.ixriza.sdk.component.advert;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixriza.sdk.component.advert.base.consent.AbsConsent;
import com.ixriza.sdk.core.IxriZaCore;

/**
 * Ad consent. Status values: 0 unknown, 1 not required, 2 required, 3 obtained. The debug geography
 * 1 (EEA) makes consent required; the privacy options form (the consent service's own screen, not
 * part of this build) then records consent as obtained.
 */
public class OMTAdConsent {

    private static final int GEOGRAPHY_EEA = 1;
    private static final int REQUIRED = 2;
    private static final int NOT_REQUIRED = 1;
    private static final int OBTAINED = 3;

    private static SharedPreferences prefs() {
        return IxriZaCore.getApplicationContext().getSharedPreferences("ixriza_ad_consent", Context.MODE_PRIVATE);
    }

    public static void gatherConsentInfo(Activity activity, boolean tagForUnderAgeOfConsent, int geography,
                                         String testDeviceIdentifiers, AbsConsent.OnCompletionHandler handler) {
        int status = getConsentStatus();
        if (status != OBTAINED) {
            setConsentStatus(geography == GEOGRAPHY_EEA ? REQUIRED : NOT_REQUIRED);
        }
        prefs().edit().putBoolean("privacyOptionsRequired", geography == GEOGRAPHY_EEA).apply();
        handler.onCompletion(true, 0, "");
    }

    public static boolean canRequestAds(Activity activity) {
        int status = getConsentStatus();
        return status == NOT_REQUIRED || status == OBTAINED;
    }

    public static boolean isPrivacyOptionsRequired(Activity activity) {
        return prefs().getBoolean("privacyOptionsRequired", false);
    }

    public static void presentPrivacyOptions(Activity activity, AbsConsent.OnCompletionHandler handler) {
        setConsentStatus(OBTAINED);
        handler.onCompletion(true, 0, "");
    }

    public static void reset(Activity activity) {
        prefs().edit().clear().apply();
    }

    public static void setConsentStatus(int status) {
        prefs().edit().putInt("status", status).apply();
    }

    public static int getConsentStatus() {
        return prefs().getInt("status", 0);
    }
}
