package com.ixriza.sdk.entry.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.user.base.util.RouteUtil;
import com.ixriza.sdk.user.ui.AccountTypeFragment;

/**
 * Opens the account screens over the game's activity. Account type: 1 switch account, 2 start a
 * new game, 3 bind the account; the safe password types (4 to 8) open the security password page.
 */
public class UserActivityManager {

    public static void skipToSelectAccountTypeActivity(Activity activity, int type, Bundle bundle) {
        if (type > AccountTypeFragment.TYPE_BIND) {
            RouteUtil.open((FragmentActivity) activity, "", bundle);
            return;
        }
        Bundle arguments = bundle == null ? new Bundle() : bundle;
        arguments.putInt("type", type);
        RouteUtil.open((FragmentActivity) activity, "select_account_type", arguments);
    }

    public static void skipToUserCenterActivity(Activity activity) {
        RouteUtil.open((FragmentActivity) activity, "user_center");
    }

    public static void skipToThirdPartyLoginActivity(Activity activity, boolean cancelable) {
        skipToSelectAccountTypeActivity(activity, AccountTypeFragment.TYPE_SWITCH, null);
    }
}
