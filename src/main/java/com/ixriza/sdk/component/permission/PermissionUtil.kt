package com.ixriza.sdk.component.permission

import android.app.Activity
import androidx.core.app.ActivityCompat

object PermissionUtil {
    /** True when the system would explain any of the permissions before asking again. */
    @JvmStatic
    fun shouldShowRequestPermissionRationale(activity: Activity, permissions: List<String>): Boolean =
        permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
}
