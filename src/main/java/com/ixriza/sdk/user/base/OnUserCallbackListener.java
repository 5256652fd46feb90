/*
 * Game-wide callbacks for account outcomes, held by UserCallbackManager. Login failures carry a
 * string code, while takeover failures carry an int result.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.user.base.model.IxriZaUserInfo;

public interface OnUserCallbackListener {

    void onUserLoginSuccess(IxriZaUserInfo info);

    void onUserLoginFailed(String rtnCode, String errMsg);

    void onHikitsugiLoginFailed(int result, String errMsg);

    void onUserReload();

    void onUserInfoChanged(int type, IxriZaUserInfo info);

    void onUserBound(int type);

    void onUserLoginCancel();

    void onQuitGame();
}
