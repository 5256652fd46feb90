package com.ixriza.sdk.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixriza.sdk.component.permission.OnPermissionResultListener;

import java.util.Collections;

public class IxriZaPermission {

    private static final int REQUEST_CODE_SDCARD = 0x5D;

    /**
     * Storage permission: granted at once where the app's own storage needs none (Android 10 on)
     * or where it is already held; otherwise the system request is started and the listener hears
     * denied for now.
     */
    public static void requestSDCardPermission(Activity activity, OnPermissionResultListener listener) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onGranted();
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_SDCARD);
        listener.onDenied(Collections.singletonList(permission));
    }
}
