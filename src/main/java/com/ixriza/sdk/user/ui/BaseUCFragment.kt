/*
 * Base of the account screens. onCreateView inflates the subclass layout, and onViewCreated
 * records the shown account, wires the header back button and system back to handleBackPressed,
 * then calls setup. onResume compares the recorded account with AccountManager's current one and
 * calls onAccountInfoChanged when they differ. Subclasses get shared view models, a delayed-task
 * helper cleared in onDestroyView, header and background helpers that do nothing when a view is
 * missing, and a focus listener that scrolls a chosen view into sight.
 */
package com.ixriza.sdk.user.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixriza.sdk.component.util.FragmentUtil.addOnBackPressed
import com.ixriza.sdk.entry.IxriZaAccount
import com.ixriza.sdk.user.base.AccountManager
import com.ixriza.sdk.user.base.LoginTypeMananger
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.model.AccountInfo
import com.ixriza.sdk.user.base.model.SecurityVerifyPasswordResult
import com.ixriza.sdk.user.base.util.AnalyticsPVName
import com.ixriza.sdk.user.base.util.RunnableTaskHelper
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.widget.BaseInputView

/**
 * An account screen shown over the game: its layout, header buttons, back handling and the view
 * models of its server calls. A screen that finds the signed-in account changed on resume is told so.
 */
abstract class BaseUCFragment : Fragment(), Animation.AnimationListener {

    abstract fun layoutId(): Int

    abstract fun setup()

    val reportViewModel = ReportViewModel()
    val thirdPartyViewModel = ThirdPartyViewModel()
    val emailViewModel = EmailViewModel()
        /**
         * Renamed because its getter would clash with getEmailViewModel() on the JVM.
         */
        @JvmName("emailViewModel") get
    private val securityViewModel = SecurityViewModel()
    val runnableTaskHelper = RunnableTaskHelper()
    var keyboardVisible = false
    /**
     * The account the screen last showed; onResume compares it by identity.
     */
    private var shownAccount: AccountInfo? = null
    private var lastVisibleView: View? = null
    private var lastEditText: EditText? = null

    val accountInfo: AccountInfo?
        @JvmName("accountInfo") get() = AccountManager.getInstance().loginedAccount

    fun getAccountInfo(): AccountInfo? = accountInfo

    fun getEmailViewModel(): EmailViewModel = emailViewModel

    fun getSecurityViewModel(): SecurityViewModel = securityViewModel

    val pageNameForPV: String
        get() = javaClass.getAnnotation(AnalyticsPVName::class.java)?.pvName ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId(), container, false).apply { isClickable = true }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Recorded before setup, so onResume only reports changes made after the view was built.
        shownAccount = accountInfo
        view.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener { handleBackPressed() }
        requireActivity().addOnBackPressed(viewLifecycleOwner) {
            handleBackPressed()
            true
        }
        // Runs last, so subclasses can rely on the back wiring being in place.
        setup()
    }

    override fun onResume() {
        super.onResume()
        // Identity, not equality: a new account object counts as a change even with the same
        // content. The record is updated before the callback, so it fires once per change.
        if (shownAccount !== accountInfo) {
            shownAccount = accountInfo
            onAccountInfoChanged(accountInfo)
        }
    }

    override fun onDestroyView() {
        // Cleared before the view goes, so no delayed task runs against a destroyed view.
        runnableTaskHelper.clear()
        super.onDestroyView()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? = null

    override fun onAnimationStart(animation: Animation?) = Unit

    override fun onAnimationEnd(animation: Animation?) = Unit

    override fun onAnimationRepeat(animation: Animation?) = Unit

    open fun onAccountInfoChanged(accountInfo: AccountInfo?) = Unit

    open fun onVerifySecurityPwdSuccess(event: SecurityVerifyPasswordResult) = Unit

    open fun onDisplayOrientationChanged() = Unit

    open fun handleBackPressed() {
        // By default back closes the screen; subclasses may override it.
        finish()
    }

    open fun isShowBack(): Boolean = true

    open fun isDialogStyle(): Boolean = true

    fun isRtl(): Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    fun hasPassportAndBind(): Boolean =
        LoginTypeMananger.hasPassportIntegrated() && accountInfo?.let { it.hasBoundEmail() || it.hasBoundMobile() } == true

    private fun show(id: Int, visible: Boolean) {
        // Does nothing before the view exists or when the layout lacks the id.
        view?.findViewById<View>(id)?.isVisible = visible
    }

    fun hideHeader() = show(R.id.llHeader, false)

    fun hideTitle() = show(R.id.tvTitle, false)

    fun showRightButton() = show(R.id.ivRight, true)

    fun hideRightButton() = show(R.id.ivRight, false)

    fun setRightButtonBackground(resId: Int?) {
        // Null maps to 0, which removes the background.
        view?.findViewById<View>(R.id.ivRight)?.setBackgroundResource(resId ?: 0)
    }

    fun setRootBackgroundColor(colorId: Int) {
        view?.setBackgroundResource(colorId)
    }

    fun setContentBackgroundColor(colorId: Int) {
        view?.findViewById<View>(R.id.llContent)?.setBackgroundResource(colorId)
    }

    /**
     * The dot shows only when the account asks for it; a null account hides it.
     */
    fun setRedDotStatus(info: AccountInfo?) = show(R.id.ivRedDot, info?.isShowRedDot == true)

    fun openAccountDeleteDialog() {
        IxriZaAccount.showAccountDeletedHintDialog(requireActivity())
    }

    fun setLastVisibleViewOpenedKeyboard(view: View?) {
        lastVisibleView = view
    }

    fun setLastEditText(editText: EditText?) {
        lastEditText = editText
    }

    /** Keeps the screen's last button in view while the keyboard is open. */
    fun getCommonEditTextFocusChangeListener() = object : BaseInputView.EditTextFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            // keyboardVisible follows the focus of whichever box uses this listener, as a sign of
            // the soft keyboard.
            keyboardVisible = hasFocus
            // Nothing scrolls until setLastVisibleViewOpenedKeyboard has named a view.
            if (hasFocus) lastVisibleView?.let { it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height)) }
        }
    }
}

interface ItemClickListener<T> {
    fun onItemClicked(position: Int, item: T)
}

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Returns null when the item layout lacks the id; the setters below then do nothing.
     */
    fun <T : View> getView(id: Int): T? = itemView.findViewById(id)

    fun setImageSrc(resId: Int, viewId: Int) {
        getView<ImageView>(viewId)?.setImageResource(resId)
    }

    fun setText(resId: Int, viewId: Int) {
        getView<TextView>(viewId)?.setText(resId)
    }
}
