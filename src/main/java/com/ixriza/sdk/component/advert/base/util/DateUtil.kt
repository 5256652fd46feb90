package com.ixriza.sdk.component.advert.base.util

object DateUtil {
    /** The current time in whole seconds since the epoch. */
    val currentTimeBySeconds: Long
        @JvmName("currentTimeBySeconds") get() = System.currentTimeMillis() / 1000

    fun getCurrentTimeBySeconds(): Long = currentTimeBySeconds
}
