/*
 * Starts Google sign-in for login or binding and guards the achievement calls by sign-in state.
 * The static login and bind listeners are set separately and are told false from the sign-in
 * callback before the caller's listener is cancelled.
 */
package com.ixriza.sdk.entry.platform;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.user.base.OnUserApiCallbackListener;
import com.ixriza.sdk.user.google.OnGoogleBindListener;
import com.ixriza.sdk.user.google.OnGoogleLoginListener;

/**
 * Google sign-in, binding and the achievements of the signed-in Google account.
 */
public class GoogleHelper {

    /**
     * Static and shared by every call; a later setter replaces the earlier listener.
     */
    private static OnGoogleBindListener bindListener;
    private static OnGoogleLoginListener loginListener;

    public static void login(Activity activity, final OnUserApiCallbackListener listener) {
        // When sign-in calls back, the global login listener (if set) hears false first, then the
        // caller's listener gets onCancel.
        GoogleSignIn.signIn(activity, () -> {
            if (loginListener != null) {
                loginListener.onLoginResult(false);
            }
            listener.onCancel();
        });
    }

    public static void bind(Activity activity, final OnUserApiCallbackListener listener) {
        // Same flow as login, but the bind listener is told instead of the login listener.
        GoogleSignIn.signIn(activity, () -> {
            if (bindListener != null) {
                bindListener.onBindResult(false);
            }
            listener.onCancel();
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void setOnGoogleBindListener(OnGoogleBindListener listener) {
        bindListener = listener;
    }

    public static void setOnGoogleLoginListener(OnGoogleLoginListener listener) {
        loginListener = listener;
    }

    public static boolean isAchievementUnlockable() {
        // Achievement calls are allowed exactly when a Google account is signed in.
        return GoogleSignIn.isSignedIn();
    }

    public static void unlockAchievement(String achievementId) {
        // Without a signed-in account, this only logs the achievement id.
        if (!isAchievementUnlockable()) {
            LogUtil.d("no Google account signed in, achievement not unlocked: " + achievementId);
        }
    }

    public static void incrementAchievement(String achievementId, int value) {
        // The same guard as unlockAchievement; value is not used on this path.
        if (!isAchievementUnlockable()) {
            LogUtil.d("no Google account signed in, achievement not incremented: " + achievementId);
        }
    }

    public static void viewAchievementInfo() {
        if (!isAchievementUnlockable()) {
            LogUtil.d("no Google account signed in, no achievements to show");
        }
    }

    public static void showVideoOverlay() {
        if (!isAchievementUnlockable()) {
            LogUtil.d("no Google account signed in, no video overlay");
        }
    }
}
