/*
 * Makes a clickable text span for a consent dialog. It ignores any click that comes within 500 ms
 * of the last accepted click. Links draw without an underline in the dialog's hyperlink colour,
 * over a background colour found by resource name when one exists.
 */
package com.ixriza.sdk.cmp.ixriza.dialog

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.ixriza.sdk.component.util.tryCatch

class DebouncedClickSpan(
    private val clickEvent: (() -> Unit)?,
    private val dialog: BaseConsentDialog
) : ClickableSpan() {
    private var lastClickTime = 0L
    private val debounceInterval = 500L

    override fun onClick(widget: View) {
        val currentTime = System.currentTimeMillis()
        // Because lastClickTime starts at 0, the first click always passes. With the last accepted
        // click at t=600, a click at t=1000 is only 400 ms later and is dropped.
        if (currentTime - lastClickTime > debounceInterval) {
            lastClickTime = currentTime
            clickEvent?.invoke()
        }
    }

    override fun updateDrawState(ds: TextPaint) = tryCatch {
        ds.isUnderlineText = false
        ds.color = dialog.hyperlinkColor

        val clickSpanBgId = dialog.resources.getIdentifier("clickSpanBg", "color", dialog.requireContext().packageName)
        // getIdentifier returns 0 when no resource has that name, so the text background is then
        // left unchanged.
        if (clickSpanBgId > 0) {
            ds.bgColor = dialog.resources.getColor(clickSpanBgId)
        }
    }
}
