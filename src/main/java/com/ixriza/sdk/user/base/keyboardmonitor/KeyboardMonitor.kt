package com.ixriza.sdk.user.base.keyboardmonitor

import android.app.Activity
import android.view.View
import com.ixriza.sdk.component.util.keyboard.KeyboardObserver

/** Keeps the focused input of an account screen above the keyboard (landscape screens). */
object KeyboardMonitor {
    @JvmStatic
    fun injectMonitor(activity: Activity) {
        KeyboardObserver().observe(activity, activity.findViewById<View>(android.R.id.content))
    }
}
