/*
 * A per-request answer: user info on success, or a code and message on failure.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.user.base.model.IxriZaUserInfo;

public interface OnUserApiCallbackListener {

    void onSuccess(IxriZaUserInfo info);

    void onFailed(int code, String errMsg);

    void onCancel();
}
