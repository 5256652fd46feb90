package com.ixriza.sdk.entry;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.component.permission.OnPermissionResultListener;
import com.ixriza.sdk.component.permission.v2.PermissionManager;
import com.ixriza.sdk.core.IxriZaCore;

import java.util.Collections;

/** Push notifications: whether the player allows them, their settings, the permission, and opened pushes. */
public class IxriZaPush {

    /** 1 when the app may show notifications, 0 when not. */
    public static int pushAuthorizationState() {
        return NotificationManagerCompat.from(IxriZaCore.getApplicationContext()).areNotificationsEnabled() ? 1 : 0;
    }

    public static void openPushNotificationsSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
    }

    /** Android 13 on asks for the runtime permission; before that only the notification setting counts. */
    public static void requestNotificationPermission(Activity activity, OnPermissionResultListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionManager.request((FragmentActivity) activity,
                    Collections.singletonList(Manifest.permission.POST_NOTIFICATIONS),
                    activity.getString(R.string.ixriza_push_permission_tips),
                    activity.getString(R.string.ixriza_push_permission_content), false, listener);
        } else if (pushAuthorizationState() == 1) {
            listener.onGranted();
        } else {
            listener.onDenied(Collections.singletonList(Manifest.permission.POST_NOTIFICATIONS));
        }
    }

    /** An intent opened from a push notification carries its message id. */
    public static void checkPushMessage(Activity activity, Intent intent) {
        if (intent != null && intent.hasExtra("google.message_id")) {
            Log.d("IxriZa", "opened from push " + intent.getStringExtra("google.message_id"));
        }
    }
}
