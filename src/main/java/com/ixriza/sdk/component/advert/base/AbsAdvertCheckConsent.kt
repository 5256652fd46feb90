/*
 * Runs a consent-status check on a dedicated single-thread executor and reports the outcome to a
 * callback on the main thread. A subclass does the actual query in queryConsentUpdate and must
 * count down the supplied latch when it finishes. The worker waits at most 15 seconds for that; on
 * timeout or a thrown error it reports failure itself, using checkConsentStatus or the fallback 2.
 * The callback is stored before the job starts and cleared after its first delivery.
 */
package com.ixriza.sdk.component.advert.base

import android.content.Context
import android.os.Looper
import android.util.Log

import com.ixriza.sdk.component.advert.base.listener.OnCheckConsentCallback
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.util.ThreadPool

import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

abstract class AbsAdvertCheckConsent {
    private val TIMEOUT = 15L

    protected var onCheckCallback: OnCheckConsentCallback? = null

    // 用户同意状态
    var checkConsentStatus: Int? = null

    private val singleThreadExecutor =
        ThreadPool.newSingleThreadExecutor("advert_consent_single")
    private var scopeJob: Future<Unit>? = null

    fun checkConsentStatus(context: Context, callback: OnCheckConsentCallback?) {
        // A new check is ignored while the previous job is still running, so the earlier caller's
        // callback stays in place.
        scopeJob?.let {
            if (it.isDone.not()) return
        }

        onCheckCallback = callback
        scopeJob = singleThreadExecutor.submit(Callable {
            // Each job gets its own latch, and only queryConsentUpdate can release it before the
            // timeout.
            val countDownLatch = CountDownLatch(1)
            try {
                queryConsentUpdate(context, countDownLatch)

                // 设置超时15秒，超时直接回传，2表示不知道
                if (countDownLatch.await(TIMEOUT, TimeUnit.SECONDS).not()) {
                    sendCallback(false, true, checkConsentStatus ?: 2)
                }
            } catch (error: Throwable) {
                LogUtil.e("advert", "User's consent status failed to timeout:${Log.getStackTraceString(error)}")
                sendCallback(false, false, checkConsentStatus ?: 2, Log.getStackTraceString(error))
            }
        })
    }

    abstract fun queryConsentUpdate(context: Context, countDownLatch: CountDownLatch)

    open fun sendCallback(
        isSuccess: Boolean,
        isTimeout: Boolean,
        status: Int,
        errorMsg: String = ""
    ) {
        // Clearing the callback after the first delivery means any later sendCallback for the same
        // check finds null and delivers nothing.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            onCheckCallback?.onCheckConsentStatus(isSuccess, status)
            onCheckCallback = null
        } else {
            AdvertManager.getInstance().mainHandler.post {
                onCheckCallback?.onCheckConsentStatus(isSuccess, status)
                onCheckCallback = null
            }
        }
    }

    open fun openConsentTestModel(context: Context) { }
}
