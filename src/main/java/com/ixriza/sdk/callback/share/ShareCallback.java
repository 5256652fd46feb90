/*
 * Callbacks for the four share outcomes: failure with a code and message, success, cancel, or an
 * unknown result.
 */
package com.ixriza.sdk.callback.share;

public interface ShareCallback {
    void onShareFailed(int errorCode, String errorMsg);

    void onShareSuccess();

    void onShareCancel();

    void onShareUnknownResult();
}
