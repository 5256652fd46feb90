package com.ixriza.sdk.core.util

import android.util.Log
import com.ixriza.sdk.component.util.LogUtil

/** Runs block; a failure is logged instead of thrown. */
fun tryCatch(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        LogUtil.e(Log.getStackTraceString(e))
    }
}
