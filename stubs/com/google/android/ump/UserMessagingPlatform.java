/*
 * Stand-in for Google's User Messaging Platform (the consent service, not rebuilt here). It keeps one
 * consent information for the app (see ConsentInformation). Its consent form has no user to answer:
 * shown, it is closed with nothing chosen, and the consent status stays as it was. The privacy options
 * form is where the user consents: it records consent as obtained.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    private static final ConsentInformation consentInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        consentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
        listener.onConsentFormDismissed(null);
    }
}
