package com.ixriza.sdk.component.util

import android.util.Log

/** Runs block; a failure is logged and handed to onError instead of thrown. */
fun tryCatch(block: () -> Unit, onError: (Throwable) -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        LogUtil.e(Log.getStackTraceString(e))
        onError(e)
    }
}

/** What block returns, or null when it fails (the failure is logged). */
fun <T> tryCatchWithReturn(block: () -> T): T? {
    return try {
        block()
    } catch (e: Throwable) {
        LogUtil.e(Log.getStackTraceString(e))
        null
    }
}

/** Runs block, logging a failure instead of throwing it, and then finallyBlock whatever happened. */
fun tryCatchFinally(block: () -> Unit, finallyBlock: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        LogUtil.e(Log.getStackTraceString(e))
    } finally {
        finallyBlock()
    }
}
