/*
 * Only one listener is held at a time. A second request made before the first ends replaces it,
 * and the first request's outcome then goes to the second listener. Each notify clears the
 * listener, so one outcome reaches it once.
 */
package com.ixriza.sdk.component.permission.v2

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.ixriza.sdk.component.permission.OnPermissionResultListener

/** Starts a PermissionFragment for one request and hands its outcome to the caller's listener. */
object PermissionManager {

    private var listener: OnPermissionResultListener? = null

    @JvmStatic
    fun request(
        activity: FragmentActivity, permissions: List<String>, tips: String?, content: String?,
        forceRequest: Boolean, listener: OnPermissionResultListener
    ) {
        this.listener = listener
        val fragment = PermissionFragment()
        fragment.arguments = Bundle().apply {
            // The same list is passed as both all and whole permissions, with no partial one.
            putString("PERMISSION", Gson().toJson(PermissionInfo(permissions, permissions)))
            putString("TIPS", tips)
            putString("CONTENT", content)
            putBoolean("FORCE_REQUEST", forceRequest)
        }
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, "PermissionFragment")
            .commitAllowingStateLoss()
    }

    internal fun notifyGrantedAll() {
        listener?.onGranted()
        listener = null
    }

    /**
     * A partial grant reaches the listener as onGranted, the same as a full grant.
     */
    internal fun notifyGrantedPartial() = notifyGrantedAll()

    internal fun notifyDenied(permissions: List<String>) {
        listener?.onDenied(permissions)
        listener = null
    }
}
