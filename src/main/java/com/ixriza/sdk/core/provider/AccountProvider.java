package com.ixriza.sdk.core.provider;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixriza.sdk.entry.activity.UserActivityManager;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.UserCallbackManager;
import com.ixriza.sdk.user.base.model.AccountInfo;

/**
 * The hint that the signed-in account was deleted: the player signs in to another account or quits the game.
 */
public class AccountProvider {

    /** The signed-in account's user id, or null when no one is signed in. */
    public static String getUserId() {
        AccountInfo info = AccountManager.getInstance().getLoginedAccount();
        return info == null ? null : info.getUserId();
    }

    public static void showAccountDeletedHintDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sdk_warning_title)
                .setMessage(R.string.sdk_account_deleted_hint)
                .setCancelable(false)
                .setPositiveButton(R.string.sdk_switch_account_button,
                        (d, which) -> UserActivityManager.skipToThirdPartyLoginActivity(activity, false))
                .setNegativeButton(R.string.sdk_quit_game_button,
                        (d, which) -> UserCallbackManager.getInstance().getOnUserCallbackListener().onQuitGame())
                .show();
    }
}
