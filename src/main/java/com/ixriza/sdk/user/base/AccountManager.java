package com.ixriza.sdk.user.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.model.IxriZaBindPlatform;
import com.ixriza.sdk.user.base.model.IxriZaUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The signed-in account, this device's id and the account id kept from the last sign-in, and the
 * account server calls that change which account this device signs in to.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();
    private AccountInfo loginedAccount;

    public interface ResultListener {
        void onResult(boolean success, String errMsg);
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    static SharedPreferences prefs() {
        return IxriZaCore.getApplicationContext().getSharedPreferences("ixriza_account", Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        String deviceId = prefs().getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs().edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    public String getStoredUserId() {
        return prefs().getString("userId", null);
    }

    public AccountInfo getLoginedAccount() {
        return loginedAccount;
    }

    public void setLoginedAccount(AccountInfo accountInfo) {
        loginedAccount = accountInfo;
        prefs().edit().putString("userId", accountInfo.getUserId()).apply();
    }

    public IxriZaUserInfo getIxriZaUserInfo() {
        AccountInfo info = loginedAccount;
        return info == null ? null : new IxriZaUserInfo(info.getUserId(), info.getDeviceId(), info.getAuthId());
    }

    public boolean supportEmailAndVerified() {
        return loginedAccount != null && loginedAccount.hasBoundEmail();
    }

    public boolean supportMobileAndVerified() {
        return loginedAccount != null && loginedAccount.hasBoundMobile();
    }

    public IxriZaBindPlatform getUserBindPlatformInfo(int platformId) {
        if (loginedAccount == null || platformId != 3 || loginedAccount.getMobile() == null) {
            return null;
        }
        return new IxriZaBindPlatform(platformId, loginedAccount.getMobile());
    }

    /** Gives the signed-in account a password, so that it is bound and can be taken over on another device. */
    public void bind(String password, final ResultListener listener) {
        call("account/bind", body("userId", loginedAccount.getUserId(), "password", password), true, listener);
    }

    /** Moves this device to the account with that id and password; the next sign-in returns it. */
    public void switchTo(String userId, String password, ResultListener listener) {
        call("account/switch", body("deviceId", getDeviceId(), "userId", userId, "password", password), false, listener);
    }

    /** Gives this device a new account; the next sign-in returns it. */
    public void startNewGame(ResultListener listener) {
        call("account/new", body("deviceId", getDeviceId()), false, listener);
    }

    public void modifyPassword(String oldPassword, String newPassword, ResultListener listener) {
        call("account/password", body("userId", loginedAccount.getUserId(), "oldPassword", oldPassword,
                "newPassword", newPassword), true, listener);
    }

    static JSONObject body(String... keysAndValues) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }

    /**
     * A changed account (bind, password) is reported as changed info; a device moved to another
     * account asks the game to sign in again.
     */
    private void call(String path, JSONObject body, final boolean sameAccount, final ResultListener listener) {
        AccountApi.post(path, body, response -> {
            if (response == null || response.optInt("code") != 0) {
                listener.onResult(false, response == null ? "network error" : response.optString("msg"));
                return;
            }
            OnUserCallbackListener callback = UserCallbackManager.getInstance().getOnUserCallbackListener();
            if (sameAccount) {
                setLoginedAccount(new AccountInfo(response.optJSONObject("data"), getDeviceId()));
                listener.onResult(true, null);
                callback.onUserInfoChanged(1, getIxriZaUserInfo());
            } else {
                loginedAccount = null;
                prefs().edit().putString("userId", response.optJSONObject("data").optString("userId")).apply();
                listener.onResult(true, null);
                callback.onUserReload();
            }
        });
    }
}
