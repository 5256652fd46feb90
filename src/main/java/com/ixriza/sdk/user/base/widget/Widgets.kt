/*
 * Custom views and helpers for the account screens. BaseInputView wraps one EditText whose frame
 * switches between a normal and an error drawable. It can chain focus to a next box, forward focus
 * changes to a listener and scroll itself into view on focus. EmailPasswordView adds hidden or
 * plain password input on top of it. The rest are a divider label, a bound-account label, a
 * rounded background with elevation, a RecyclerView capped to a number of item widths, and spacing
 * that skips the last item.
 */
package com.ixriza.sdk.user.base.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ixriza.sdk.core.widget.SendButton
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.model.AccountInfo

/** A label with a line beside it. */
class CommonHorizontalDriverView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val label = TextView(context).also { addView(it) }
    private val line = View(context).also {
        it.setBackgroundResource(R.color.uc_divider_color)
        // Zero width with weight 1 lets the 1-pixel line take whatever width the label leaves.
        addView(it, LayoutParams(0, 1, 1f))
    }

    fun setText(text: String) {
        label.text = text
    }

    fun setShowDividerLine(show: Boolean) {
        line.isVisible = show
    }
}

/** Shows the email or mobile an account is bound to. */
class EmailAccountStatusView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val status = TextView(context).also { addView(it) }

    fun setAccountInfo(info: AccountInfo?) {
        // The name wins over the mobile; a null account, or one with neither, shows empty text.
        status.text = info?.name ?: info?.mobile ?: ""
    }
}

object ShadowDrawable {
    @JvmStatic
    fun setShadowDrawable(view: View, color: Int, radius: Int, shadowColor: Int, shadowRadius: Int, offsetX: Int, offsetY: Int) {
        view.background = GradientDrawable().apply {
            setColor(color)
            cornerRadius = radius.toFloat()
        }
        // The shadow size comes from elevation: a shadowRadius of 8 and an offsetY of 4 give an
        // elevation of 12.
        view.elevation = (shadowRadius + offsetY).toFloat()
        view.outlineSpotShadowColor = shadowColor
    }
}

/** Shows at most maxShowCount items across (0: no limit). */
class ThirdPartyRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var maxShowCount = 0

    fun setMaxShowCount(count: Int) {
        maxShowCount = count
        // The new cap only takes effect on the next measure pass, hence the layout request.
        requestLayout()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        val first = getChildAt(0) ?: return
        // The first child's width is taken as every item's width: with items 100 px wide and a cap
        // of 3, a measured width of 450 shrinks to 300, while 250 stays as it is.
        if (maxShowCount > 0 && measuredWidth > first.measuredWidth * maxShowCount) {
            setMeasuredDimension(first.measuredWidth * maxShowCount, measuredHeight)
        }
    }
}

/** Space between the items of a list, none after the last. */
class UCGridItemDecoration(
    private val horizontalSpace: Int,
    private val verticalSpace: Int,
    private val orientation: Int,
    private val count: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Positions count - 1 and above get no offset: with count 4, items 0 to 2 get the space
        // and item 3 gets none.
        if (parent.getChildAdapterPosition(view) >= count - 1) return
        // Vertical lists space below each item; any other orientation spaces to its right.
        if (orientation == RecyclerView.VERTICAL) outRect.bottom = verticalSpace else outRect.right = horizontalSpace
    }
}

/** An input box: its frame shows an error, the next box takes the focus, the page scrolls it into view. */
open class BaseInputView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface EditTextFocusChangeListener {
        fun onFocusChange(view: View, hasFocus: Boolean)
    }

    /**
     * Java would see both this getter and getEditText() as getEditText, so the getter is renamed.
     */
    @get:JvmName("inputEditText") protected val editText = EditText(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
    private var focusListener: EditTextFocusChangeListener? = null
    private var autoScroll = false

    init {
        // The box starts with the normal frame.
        changeBoxFrameResource(false)
        editText.setOnFocusChangeListener { v, hasFocus ->
            focusListener?.onFocusChange(v, hasFocus)
            // Scrolling uses this whole view's bounds, frame included, not only the text field.
            if (hasFocus && autoScroll) requestRectangleOnScreen(Rect(0, 0, width, height))
        }
    }

    fun getEditText(): EditText = editText

    fun setTextHint(hint: String) {
        editText.hint = hint
    }

    fun setNextFocusEditText(next: EditText?) {
        // The forward id must point at a real id, so a next box without one is given a generated
        // id first.
        if (next != null) editText.nextFocusForwardId = next.id.takeIf { it != View.NO_ID } ?: View.generateViewId().also { next.id = it }
    }

    fun setEditTextFocusChangeListener(listener: EditTextFocusChangeListener) {
        focusListener = listener
    }

    fun setImeActionNext() {
        editText.imeOptions = EditorInfo.IME_ACTION_NEXT
    }

    fun setImeActionDoneAndRelatedButton(button: SendButton) {
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        // Returning true for DONE consumes the action even when the button is disabled and no
        // click happens; other actions fall through to the default handling.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && button.isEnabled) button.performClick()
            actionId == EditorInfo.IME_ACTION_DONE
        }
    }

    fun setAutoScrollConfig(scrollView: View, vararg followViews: View?) {
        // Turns on scrolling into view on focus; the scrolling itself happens in the focus
        // listener set up in init.
        autoScroll = true
    }

    fun changeBoxFrameResource(error: Boolean) {
        setBackgroundResource(if (error) R.drawable.uc_input_box_error else R.drawable.uc_input_box)
    }

    fun setTextRuleError() {
        changeBoxFrameResource(true)
        // Sets both the error frame and the field's error text, using the password rule message.
        editText.error = context.getString(R.string.sdk_security_pwd_rule_tooltip)
    }
}

class EmailPasswordView(context: Context, attrs: AttributeSet?) : BaseInputView(context, attrs) {
    init {
        // Input starts hidden.
        setDefaultVisible(false)
    }

    fun getPassword(): String = editText.text.toString()

    /** Whether the password shows as plain text. */
    fun setDefaultVisible(visible: Boolean) {
        // Text class plus a password variation: the visible variation shows the characters, the
        // plain one masks them.
        editText.inputType = InputType.TYPE_CLASS_TEXT or
            if (visible) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
}
