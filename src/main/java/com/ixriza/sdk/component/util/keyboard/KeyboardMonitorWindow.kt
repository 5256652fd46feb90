/*
 * Measures the soft keyboard's height with an invisible popup window that has zero width and full
 * height and is resized when the keyboard opens. setHeightListener registers a layout listener and
 * a global focus listener, then shows the popup once the decor view has processed a post. Each
 * layout pass, and each focus move to or from an EditText, reads the visible display frame and
 * reports a height to the listener. removeListener undoes both registrations, clears the listener
 * and dismisses the window. The activity is held weakly, so calls after it has been collected do
 * nothing.
 */
package com.ixriza.sdk.component.util.keyboard

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import java.lang.ref.WeakReference

class KeyboardMonitorWindow(activity: Activity) :
    PopupWindow(activity),
    ViewTreeObserver.OnGlobalLayoutListener,
    ViewTreeObserver.OnGlobalFocusChangeListener {
    private val activityRef = WeakReference(activity)
    private val contentView = View(activity)
    private var heightListener: HeightListener? = null
    private var maxVisibleBottom: Int = 0

    init {
        setContentView(contentView)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With zero width the window takes up no horizontal space on screen.
        setWidth(0)
        setHeight(ViewGroup.MarginLayoutParams.MATCH_PARENT)
        // ADJUST_RESIZE makes this window shrink with the keyboard, so its layout fires and its
        // visible frame changes.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = INPUT_METHOD_NEEDED
    }

    private fun showPopup() {
        if (isShowing) return
        val decorView = activityRef.get()?.window?.decorView ?: return
        // Posting defers showAtLocation until the decor view has a window token, because showing a
        // popup without one throws.
        decorView.post {
            // Skips showing when removeListener ran before the posted block executed.
            if (heightListener == null) return@post
            showAtLocation(
                decorView,
                Gravity.NO_GRAVITY,
                0,
                0
            )
        }
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (oldFocus is EditText || newFocus is EditText) {
            // Moving between text fields may cause no layout pass, so the height is dispatched
            // explicitly here.
            dispatchHeightChange(true)
        }
    }

    override fun onGlobalLayout() {
        dispatchHeightChange(false)
    }

    fun removeListener() {
        heightListener = null
        contentView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        activityRef.get()?.window?.decorView?.viewTreeObserver?.removeOnGlobalFocusChangeListener(
            this
        )
        dismiss()
    }

    fun setHeightListener(listener: HeightListener): KeyboardMonitorWindow {
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
        activityRef.get()?.window?.decorView?.viewTreeObserver?.addOnGlobalFocusChangeListener(this)
        heightListener = listener
        showPopup()
        return this
    }

    // The keyboard height is the gap between the largest visible bottom seen so far and the current one
    private fun dispatchHeightChange(byFocusChanged: Boolean) {
        val visibleRect = Rect().apply { contentView.getWindowVisibleDisplayFrame(this) }
        val currentVisibleBottom = visibleRect.bottom
        if (currentVisibleBottom > maxVisibleBottom) {
            maxVisibleBottom = currentVisibleBottom
        }
        // maxVisibleBottom starts at 0 and only grows. Example: the bottom is 2340 with the
        // keyboard hidden and 1500 with it shown, giving a height of 840. When the keyboard closes
        // the bottom returns to 2340 and the height is 0.
        val keyboardHeight = maxVisibleBottom - currentVisibleBottom
        heightListener?.onHeightChanged(keyboardHeight, visibleRect, byFocusChanged)
    }

    interface HeightListener {
        fun onHeightChanged(height: Int, rect: Rect, byFocusChanged: Boolean)
    }
}
