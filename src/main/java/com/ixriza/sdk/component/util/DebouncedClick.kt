package com.ixriza.sdk.component.util

import android.os.SystemClock
import android.view.View

/** A click listener that ignores clicks coming within 500 ms of the last one it took. */
fun View.setDebouncedOnClickListener(onClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= 500) {
            last = now
            onClick(it)
        }
    }
}
