package com.ixriza.sdk.entry.platform;

import android.app.Activity;

import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.user.base.OnUserApiCallbackListener;

/**
 * Qq sign-in is not integrated in this game (see LoginTypeMananger): it answers invalid params.
 */
public class QqLoginHelper {

    public static void login(Activity activity, OnUserApiCallbackListener listener) {
        listener.onFailed(IxriZaAccount.INVALID_PARAMS, "Qq sign-in is not integrated");
    }

    public static void bind(Activity activity, OnUserApiCallbackListener listener) {
        login(activity, listener);
    }
}
