/*
 * Keeps the focused EditText inside a root view above the soft keyboard by scrolling that root
 * view. observe checks the orientation mode, stores an optional handler and attaches a
 * KeyboardMonitorWindow. While observing, the activity's soft input mode is set to ADJUST_NOTHING.
 * When the root view detaches, the saved mode is restored and the monitor is removed. On each
 * height change the custom handler runs if one was given, and otherwise the default handler
 * scrolls the root view.
 */
package com.ixriza.sdk.component.util.keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.ixriza.sdk.component.util.ScreenUtil

class KeyboardObserver {

    private var monitorWindow: KeyboardMonitorWindow? = null
    private var stateChangeHandler: KeyboardStateChangeHandler? = null

    private var originalSoftInputMode: Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING

    /**
     * One default handler is created per observer, so its baseline bottom carries over to later
     * observe calls.
     */
    private val defaultHandler: DefaultKeyboardStateChangeHandler by lazy {
        DefaultKeyboardStateChangeHandler()
    }

    /**
     * @param mode   1 - portrait only, 2 - landscape only, any other value - both
     */
    fun observe(
        fragment: Fragment,
        rootView: View,
        keyboardStateChangeHandler: KeyboardStateChangeHandler? = null,
        mode: Int = 2
    ) {
        // With the default mode 2, nothing is observed in portrait.
        if (!shouldObserve(rootView.context, mode)) {
            return
        }

        stateChangeHandler = keyboardStateChangeHandler
        // If the fragment has no activity, no monitor is attached, but the handler is still
        // stored.
        fragment.activity?.let { activity ->
            attachKeyboardMonitor(activity, rootView)
        }

    }

    fun observe(
        host: Activity,
        rootView: View,
        keyboardStateChangeHandler: KeyboardStateChangeHandler? = null,
        mode: Int = 2
    ) {
        if (!shouldObserve(rootView.context, mode)) {
            return
        }

        stateChangeHandler = keyboardStateChangeHandler
        attachKeyboardMonitor(host, rootView)
    }


    /**
     * Example: mode 1 in landscape returns false, mode 2 in portrait returns false, and mode 0
     * returns true in either orientation.
     */
    private fun shouldObserve(context: Context, mode: Int): Boolean {
        if (mode == 1 && ScreenUtil.isLandscape(context)) {
            return false
        }

        if (mode == 2 && !ScreenUtil.isLandscape(context)) {
            return false
        }

        return true
    }

    private fun attachKeyboardMonitor(activity: Activity, rootView: View) {
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

            override fun onViewAttachedToWindow(v: View) = Unit

            override fun onViewDetachedFromWindow(v: View) {
                monitorWindow?.removeListener()
                activity.window.setSoftInputMode(originalSoftInputMode)
            }

        })
        originalSoftInputMode = activity.window.attributes.softInputMode
        // ADJUST_NOTHING stops the activity window from resizing or panning for the keyboard,
        // because scrolling is done by the handler instead.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        monitorWindow = KeyboardMonitorWindow(activity)
            .setHeightListener(object : KeyboardMonitorWindow.HeightListener {
                override fun onHeightChanged(height: Int, rect: Rect, byFocusChanged: Boolean) {
                    // Only the visible rect reaches the handler; the height and byFocusChanged
                    // values are not passed on.
                    if (stateChangeHandler != null) {
                        stateChangeHandler?.onKeyboardStateChanged(rootView, rect)
                    } else {
                        defaultHandler.onKeyboardStateChanged(rootView, rect)
                    }
                }

            })
    }



    private class DefaultKeyboardStateChangeHandler : KeyboardStateChangeHandler {

        /**
         * -1 means no baseline yet. The first non-negative bottom is taken as the bottom with the
         * keyboard hidden.
         */
        private var initialVisibleBottom: Int = -1

        override fun onKeyboardStateChanged(rootView: View, visibleRect: Rect) {
            val visibleBottom = visibleRect.bottom
            if (visibleBottom < 0) return
            if (initialVisibleBottom == -1) {
                initialVisibleBottom = visibleBottom
            }
            val focusedView = rootView.findFocus()
            if (focusedView !is EditText) return
            val location = IntArray(2)
            focusedView.getLocationOnScreen(location)
            val currentEditViewBottom = location[1] + focusedView.height
            // Example: field bottom 1800 and visible bottom 1500 scroll the root view down by 300
            // more.
            if (currentEditViewBottom > visibleBottom) {
                val scrollOffset = currentEditViewBottom - visibleBottom
                if (rootView.scrollY != 0) {
                    rootView.scrollY += scrollOffset
                } else {
                    rootView.scrollY = scrollOffset
                }
            } else if (initialVisibleBottom == visibleBottom) {
                rootView.scrollY = 0
            } else if (rootView.scrollY != 0) {
                // The field now has spare room above the visible bottom, so the scroll is reduced
                // by that gap. Example: field bottom 1200, visible bottom 1500 and scrollY 300
                // give scrollY 0.
                rootView.scrollY -= (visibleBottom - currentEditViewBottom)
            }
        }

    }

}
