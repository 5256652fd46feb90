/*
 * Answers password questions for the account AccountManager reports as signed in: whether the
 * feature applies to it, and whether a given password is right. The status call answers at once on
 * the caller's thread. The check posts the user id and password to the account server and reports
 * through the listener when the reply arrives, with any error in the payload under "errorCode".
 */
package com.ixriza.sdk.user.base.securitypwd;

import com.ixriza.sdk.callback.account.OnSafePassAPIResultListener;
import com.ixriza.sdk.user.base.AccountApi;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.model.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The safe password is the password a bound account has; the account server checks it.
 */
public class SecurityPwdManager {

    /**
     * Created eagerly with the class, so every caller shares one instance.
     */
    private static final SecurityPwdManager INSTANCE = new SecurityPwdManager();

    public static SecurityPwdManager getInstance() {
        return INSTANCE;
    }

    public boolean isSecurityPwdEnable() {
        AccountInfo account = AccountManager.getInstance().getLoginedAccount();
        return account != null && account.isNormalUser();
    }

    public boolean isSecurityPwdSwitchChecked() {
        return false;
    }

    public void getSafePasswordStatus(OnSafePassAPIResultListener listener) {
        Map<String, Object> payload = new HashMap<>();
        // Status is 1 only for a signed-in normal user, else 0; the listener always gets true,
        // since nothing here can fail.
        payload.put("status", isSecurityPwdEnable() ? 1 : 0);
        listener.OnSafePassAPIResult(true, payload);
    }

    public void checkSafePassword(String safePassword, final OnSafePassAPIResultListener listener) {
        AccountInfo account = AccountManager.getInstance().getLoginedAccount();
        JSONObject body = new JSONObject();
        try {
            // With no one signed in, the user id is sent as an empty string rather than left out.
            body.put("userId", account == null ? "" : account.getUserId());
            body.put("password", safePassword);
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked to keep the method signature
            // free of it.
            throw new IllegalStateException(e);
        }
        AccountApi.post("account/password/check", body, response -> {
            Map<String, Object> payload = new HashMap<>();
            // A null response stands for a failed request; a reply without "code" also reads as 0
            // through optInt and so counts as success.
            if (response == null || response.optInt("code") != 0) {
                payload.put("errorCode", response == null ? "NETWORK_ERROR" : response.optString("msg"));
                listener.OnSafePassAPIResult(false, payload);
            } else {
                listener.OnSafePassAPIResult(true, payload);
            }
        });
    }
}
