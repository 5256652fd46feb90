/*
 * Reports whether a consent check succeeded and the status it found.
 */
package com.ixriza.sdk.component.advert.base.listener;

public interface OnCheckConsentCallback {
    void onCheckConsentStatus(boolean isSuccess, int status);
}
