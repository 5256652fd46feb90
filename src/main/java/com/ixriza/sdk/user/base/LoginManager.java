package com.ixriza.sdk.user.base;

import android.app.Activity;

import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.report.base.ReportManager;
import com.ixriza.sdk.user.base.model.AccountInfo;

import org.json.JSONObject;

/**
 * Signs this device in at the account server. The server answers with the account the device
 * belongs to (a new one for a new device) and refuses an account id it does not know. A sign-in
 * is reported to the report platforms, and so is a new account at its first sign-in.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public String getLastLoginType() {
        return AccountManager.prefs().getString("lastLoginType", null);
    }

    public void login(Activity activity) {
        login("device", AccountManager.getInstance().getStoredUserId(), null);
    }

    public void loginWithChannel(Activity activity, String channelName, String userId) {
        login(channelName, userId, null);
    }

    /** listener, when given, is answered instead of the game's user callback. */
    void login(final String loginType, String userId, final OnUserApiCallbackListener listener) {
        final AccountManager accounts = AccountManager.getInstance();
        JSONObject body = AccountManager.body("deviceId", accounts.getDeviceId(), "loginType", loginType);
        if (userId != null) {
            body = AccountManager.body("deviceId", accounts.getDeviceId(), "loginType", loginType, "userId", userId);
        }
        AccountApi.post("account/login", body, response -> {
            OnUserCallbackListener callback = UserCallbackManager.getInstance().getOnUserCallbackListener();
            if (response == null || response.optInt("code") != 0) {
                int code = response == null ? IxriZaAccount.NETWORK_ERROR : IxriZaAccount.BUSINESS_ERROR;
                String msg = response == null ? "network error" : response.optString("msg");
                if (listener != null) {
                    listener.onFailed(code, msg);
                } else if ("hikitsugi".equals(loginType)) {
                    // 2: the account was refused, so the takeover view is wanted
                    callback.onHikitsugiLoginFailed(response == null ? 1 : 2, msg);
                } else {
                    callback.onUserLoginFailed(String.valueOf(code), msg);
                }
                return;
            }
            accounts.setLoginedAccount(new AccountInfo(response.optJSONObject("data"), accounts.getDeviceId()));
            AccountManager.prefs().edit().putString("lastLoginType", loginType).apply();
            ReportManager.getInstance().reportLogin();
            if (response.optJSONObject("data").optBoolean("isNew")) {
                ReportManager.getInstance().reportRegister();
            }
            if (listener != null) {
                listener.onSuccess(accounts.getIxriZaUserInfo());
            } else {
                callback.onUserLoginSuccess(accounts.getIxriZaUserInfo());
            }
        });
    }
}
