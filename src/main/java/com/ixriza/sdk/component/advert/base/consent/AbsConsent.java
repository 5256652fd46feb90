package com.ixriza.sdk.component.advert.base.consent;

/** Ad consent: how the gathering of consent and the privacy options form end. */
public abstract class AbsConsent {

    public interface OnCompletionHandler {
        void onCompletion(boolean isSuccess, int errorCode, String errorMessage);
    }
}
