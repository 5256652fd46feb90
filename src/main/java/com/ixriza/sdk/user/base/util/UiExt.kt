/*
 * Small UI helpers shared by the account screens: a runtime annotation that BaseUCFragment reads
 * for the page name, a bottom slide animation, a click throttle keyed by tag, a main-thread holder
 * for delayed tasks, and Fragment extensions for input, navigation and network checks.
 * RunnableTaskHelper and Fragment.postDelayed work together. The helper drops its queued tasks on
 * clear, and the extension also skips a task whose fragment is no longer added.
 */
package com.ixriza.sdk.user.base.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.autofill.AutofillManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ixriza.sdk.component.util.FragmentUtil.popBack
import com.ixriza.sdk.user.base.R

/** The page name an account screen is reported under. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class AnalyticsPVName(val pvName: String)

object FragmentAnimationUtil {
    /** Screens slide in from the bottom and out to it; none when the transaction asks for no animation. */
    @JvmStatic
    fun createVerticalTransitAnimation(activity: Activity, tag: String?, transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // A transaction with neither a transit nor an explicit animation gets no animation.
        if (transit == 0 && nextAnim == 0) return null
        // Offsets are fractions of the view's own height: entering moves from one full height
        // below into place, and leaving moves from its place to one height below, over 250 ms.
        return TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, if (enter) 1f else 0f, Animation.RELATIVE_TO_SELF, if (enter) 0f else 1f
        ).apply { duration = 250 }
    }
}

/** A second click on the same thing within 500 ms does nothing. */
object ThrottlerFastClicksHelper {
    private val lastClicks = HashMap<String, Long>()

    @JvmStatic
    fun isEffectiveClick(tag: String): Boolean {
        val now = System.currentTimeMillis()
        // An unseen tag counts from 0, so its first click always passes. Only effective clicks are
        // stored, so clicks at 1000, 1400 and 1600 ms give true, false (400 < 500) and true (600
        // since 1000).
        if (now - (lastClicks[tag] ?: 0L) < 500) return false
        lastClicks[tag] = now
        return true
    }
}

/** Delayed work of a screen, dropped when the screen goes. */
class RunnableTaskHelper {
    /**
     * Each helper has its own Handler on the main looper, so tasks run on the main thread and
     * clear removes only the tasks posted through this helper.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(delay: Long, task: Runnable) {
        handler.postDelayed(task, delay)
    }

    fun clear() {
        handler.removeCallbacksAndMessages(null)
    }
}

fun Fragment.postDelayed(delay: Long, task: () -> Unit, runnableTaskHelper: RunnableTaskHelper) {
    // The isAdded check covers a task that comes due after the fragment was removed but before the
    // helper was cleared.
    runnableTaskHelper.postDelayed(delay) { if (isAdded) task() }
}

fun Fragment.cancelSaveAutofillDialog() {
    context?.getSystemService(AutofillManager::class.java)?.cancel()
}

fun Fragment.closeInput() {
    // Without a view attached to a window there is no token to hide the keyboard for, so nothing
    // happens.
    val token = view?.windowToken ?: return
    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(token, 0)
}

fun Fragment.finish() {
    popBack()
}

fun Fragment.getStringById(id: Int): String = getString(id)

@Suppress("DEPRECATION")
fun Fragment.hideNavigation() {
    activity?.window?.decorView?.systemUiVisibility =
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
}

val Fragment.isLandscape: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * The property getter compiles to the same JVM signature as this function, so the function is
 * renamed for Java callers.
 */
@JvmName("isLandscapeNow")
fun Fragment.isLandscape(): Boolean = isLandscape

@Suppress("DEPRECATION")
fun Fragment.isNetworkConnected(): Boolean {
    // requireContext throws when the fragment is not attached; only the disconnected case below
    // shows a toast.
    val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val connected = manager.activeNetworkInfo?.isConnected == true
    if (!connected) {
        Toast.makeText(requireContext(), R.string.sdk_network_error_tooltip, Toast.LENGTH_SHORT).show()
    }
    return connected
}
