package com.ixriza.sdk.user.base;

import androidx.fragment.app.Fragment;

import com.ixriza.sdk.entry.OneMTFAQ;
import com.ixriza.sdk.user.base.model.AccountInfo;

/**
 * Without an email or mobile passport a forgotten safe password is reset through customer service (the FAQ).
 */
public class ResetPwdServiceManager {

    public static void showResetSecurityPassword(Fragment fragment, AccountInfo accountInfo, String source) {
        OneMTFAQ.showFAQ(fragment.requireActivity());
    }
}
