/*
 * Callback given the root view and its currently visible area.
 */
package com.ixriza.sdk.component.util.keyboard

import android.graphics.Rect
import android.view.View

interface KeyboardStateChangeHandler {

    fun onKeyboardStateChanged(rootView: View, visibleRect: Rect)

}
