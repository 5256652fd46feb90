/*
 * Tip dialog whose texts are resource ids and whose actions are listeners, all set on the instance
 * before show. onCreateDialog builds an AlertDialog from them and forwards each button to its
 * listener. A field left at 0 means not set, and only the title is skipped when it is unset.
 */
package com.ixriza.sdk.user.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** A tip with a title, a message, a confirm and a cancel button; closing it by back counts as close. */
class UCCommonTipDialog : DialogFragment() {

    fun interface OnPositiveButtonClickListener {
        fun onClick()
    }

    fun interface OnNegativeButtonClickListener {
        fun onClick()
    }

    fun interface OnCloseButtonClickListener {
        fun onClose()
    }

    private var title = 0
    private var message = 0
    private var positiveText = 0
    private var negativeText = 0
    private var positive: OnPositiveButtonClickListener? = null
    private var negative: OnNegativeButtonClickListener? = null
    private var close: OnCloseButtonClickListener? = null

    fun setTitle(show: Boolean, titleId: Int) {
        // Hiding stores 0, the same as never setting a title.
        title = if (show) titleId else 0
    }

    fun setMessage(messageId: Int) {
        message = messageId
    }

    fun setPositiveBtnText(textId: Int, listener: OnPositiveButtonClickListener) {
        positiveText = textId
        positive = listener
    }

    fun setNegativeBtnText(textId: Int, listener: OnNegativeButtonClickListener) {
        negativeText = textId
        negative = listener
    }

    fun setCloseListener(listener: OnCloseButtonClickListener) {
        close = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fields are read here, when the dialog is created, so setters called after it is
        // built do not change it.
        val builder = AlertDialog.Builder(requireContext()).setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> positive?.onClick() }
            .setNegativeButton(negativeText) { _, _ -> negative?.onClick() }
            .setOnCancelListener { close?.onClose() }
        if (title != 0) builder.setTitle(title)
        return builder.create()
    }

    companion object {
        @JvmStatic
        fun show(activity: FragmentActivity, dialog: UCCommonTipDialog) {
            // Shown through the activity's fragment manager under a fixed tag.
            dialog.show(activity.supportFragmentManager, "UCCommonTipDialog")
        }
    }
}
