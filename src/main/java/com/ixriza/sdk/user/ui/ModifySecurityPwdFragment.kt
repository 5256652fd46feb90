/*
 * Shows a form for changing the security password, with three password fields (old, new and
 * re-entered new) that feed a confirm button; a tap checks the entries locally, in order, before
 * the security view model is asked to make the change. The view model's modify LiveData drives the
 * button's progress state; on success it shows a toast and closes the screen 800 ms later. Its
 * reset LiveData closes the screen as soon as a reset succeeds. A reset flow can be opened from a
 * link, or started on its own when the argument matches an action: during setup in landscape,
 * otherwise after the entry animation ends.
 */
package com.ixriza.sdk.user.ui

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.user.base.FAQServiceManager
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.ResetPwdServiceManager
import com.ixriza.sdk.user.base.StringFog
import com.ixriza.sdk.user.base.model.SecurityResetPasswordResult
import com.ixriza.sdk.user.base.util.AnalyticsPVName
import com.ixriza.sdk.user.base.util.closeInput
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.isLandscape
import com.ixriza.sdk.user.base.util.postDelayed
import com.ixriza.sdk.user.base.widget.BaseInputView
import com.ixriza.sdk.user.base.widget.EmailPasswordView
import com.ixriza.sdk.core.widget.SendButton
import kotlin.collections.listOfNotNull

@AnalyticsPVName(
    pvName = "modifysafepassview"
)
class ModifySecurityPwdFragment : BaseUCFragment() {
    
    /**
     * Read lazily from the fragment arguments under a StringFog key. Falls back to an empty string
     * when there are no arguments or no such entry.
     */
    private val fragmentSafePassAPIAction by lazy {
        this.arguments?.getString(StringFog.decrypt("")) ?: ""
    }

    override fun layoutId(): Int {
        return R.layout.uc_modify_security_pwd_fragment
    }

    override fun setup() {
        setLastVisibleViewOpenedKeyboard(requireView().findViewById<SendButton>(R.id.btnConfirm))
        setLastEditText(requireView().findViewById<EmailPasswordView>(R.id.llReNewPwd)?.getEditText())
        hideTitle()
        requireView().findViewById<TextView>(R.id.tvContentTitle)?.text = getStringById(R.string.sdk_modify_security_pwd_title)
        requireView().findViewById<SendButton?>(R.id.btnConfirm)?.setOnClickListener{
            modifySecurityPwd()
        }

        requireView().findViewById<EmailPasswordView>(R.id.llOldPwd)?.setTextHint(getStringById(R.string.sdk_modify_security_pwd_old_inputbox))
        requireView().findViewById<EmailPasswordView>(R.id.llNewPwd)?.setTextHint(getStringById(R.string.sdk_modify_security_pwd_new_inputbox))
        requireView().findViewById<EmailPasswordView>(R.id.llReNewPwd)?.setTextHint(getStringById(R.string.sdk_modify_security_pwd_reenter_new_inputbox))

        // Builds the focus chain old → new → re-entry, so the keyboard's Next action moves down
        // the form.
        requireView().findViewById<EmailPasswordView>(R.id.llOldPwd)?.setNextFocusEditText(requireView().findViewById<EmailPasswordView>(R.id.llNewPwd)?.getEditText())
        requireView().findViewById<EmailPasswordView>(R.id.llNewPwd)?.setNextFocusEditText(requireView().findViewById<EmailPasswordView>(R.id.llReNewPwd)?.getEditText())
        // The old field uses the common listener directly; the two new-password fields use
        // onFocusChangeListener, which also swaps the password hint and the reset link.
        requireView().findViewById<EmailPasswordView>(R.id.llOldPwd)?.setEditTextFocusChangeListener(getCommonEditTextFocusChangeListener())
        requireView().findViewById<EmailPasswordView>(R.id.llNewPwd)?.setEditTextFocusChangeListener(onFocusChangeListener)
        requireView().findViewById<EmailPasswordView>(R.id.llReNewPwd)?.setEditTextFocusChangeListener(onFocusChangeListener)

        // listOfNotNull drops any field missing from the layout, so the loop touches only views
        // that exist. Only the re-entry field gets Done tied to the confirm button; the others get
        // Next. Every field is registered with the button through addRelatedEditText.
        listOfNotNull(
            requireView().findViewById<EmailPasswordView>(R.id.llOldPwd),
            requireView().findViewById<EmailPasswordView>(R.id.llNewPwd),
            requireView().findViewById<EmailPasswordView>(R.id.llReNewPwd))
            .forEach {
            it.setDefaultVisible(false)
            if(it == requireView().findViewById<EmailPasswordView>(R.id.llReNewPwd)) {
                it.setImeActionDoneAndRelatedButton(requireView().findViewById<SendButton>(R.id.btnConfirm))
            } else {
                it.setImeActionNext()
            }
            requireView().findViewById<SendButton?>(R.id.btnConfirm)?.addRelatedEditText(it.getEditText())
        }
        // The button starts disabled; the edit texts registered above are linked to it.
        requireView().findViewById<SendButton?>(R.id.btnConfirm)?.isEnabled = false

        requireView().findViewById<TextView>(R.id.tvResetSecurityPwd)?.setOnClickListener {
            resetSecurityPwd()
        }

        // Without a bound passport, the reset link is hidden and the header's right button opens
        // the FAQ for closing the security password instead.
        if(!hasPassportAndBind()){
            requireView().findViewById<TextView>(R.id.tvResetSecurityPwd)?.visibility = View.GONE
            showRightButton()
            requireView().findViewById<ImageView>(R.id.ivRight)?.setImageResource(R.drawable.uc_header_service)
            requireView().findViewById<ImageView>(R.id.ivRight)?.setOnClickListener {
                FAQServiceManager.showFAQForCloseSecurityPwd(requireActivity(), StringFog.decrypt(""))
            }
        }

        // The branches are checked in the order start, completed, success and exclude each other,
        // so a state for which isStart or isCompleted holds never reaches the success branch. On
        // success, finish runs 800 ms after the toast through runnableTaskHelper.
        getSecurityViewModel().getSecurityModifyPwdLiveData().observe(this) {
            if (it.isStart()) {
                requireView().findViewById<SendButton?>(R.id.btnConfirm)?.start()
            } else if (it.isCompleted()) {
                requireView().findViewById<SendButton?>(R.id.btnConfirm)?.stop()
            } else if (it.isSuccess()) {
                ToastUtil.showToastShort(activity, R.string.sdk_modify_security_pwd_success_message)
                postDelayed(800, { finish() }, runnableTaskHelper = runnableTaskHelper)
            }
        }

        getSecurityViewModel().getSecurityPwdResetLiveData().observe(this, resetPasswordObserver)

        // Auto-scroll is set up only when rl_background exists. The two new-password fields also
        // pass tvPwdHint, the hint shown while they have focus.
        val scrollLayout = requireView().findViewById<LinearLayout?>(R.id.rl_background)
        scrollLayout?.let {
            requireView().findViewById<EmailPasswordView>(R.id.llOldPwd)?.setAutoScrollConfig(it)
            requireView().findViewById<EmailPasswordView>(R.id.llNewPwd)?.setAutoScrollConfig(it, requireView().findViewById<TextView>(R.id.tvPwdHint))
            requireView().findViewById<EmailPasswordView>(R.id.llReNewPwd)?.setAutoScrollConfig(it, requireView().findViewById<TextView>(R.id.tvPwdHint))
        }

        // In landscape the reset flow opens straight from setup. In portrait it waits for
        // onAnimationEnd. Both paths need the argument to equal the decrypted action.
        if(fragmentSafePassAPIAction == StringFog.decrypt("") && isLandscape()) {
            resetSecurityPwd()
        }
    }

    /**
     * Calls super first, then runs the portrait half of the auto-open check.
     */
    override fun onAnimationEnd(animation: Animation?) {
        super.onAnimationEnd(animation)
        if(fragmentSafePassAPIAction == StringFog.decrypt("") && !isLandscape()) {
            resetSecurityPwd()
        }
    }

    private val onFocusChangeListener = object : BaseInputView.EditTextFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            pwdHintVisibility(hasFocus)
            getCommonEditTextFocusChangeListener().onFocusChange(view, hasFocus)
        }
    }

    /**
     * Focus shows the hint and hides the reset link; losing focus does the reverse.
     */
    private fun pwdHintVisibility(visible: Boolean){
        requireView().findViewById<TextView?>(R.id.tvPwdHint)?.visibility = if(visible) View.VISIBLE else View.GONE
        requireView().findViewById<TextView?>(R.id.tvResetSecurityPwd)?.visibility = if(visible) View.GONE else View.VISIBLE
    }

    /**
     * Closes the keyboard, then opens the reset flow. If getAccountInfo returns null, the function
     * returns without opening anything.
     */
    private fun resetSecurityPwd() {
        closeInput()
        ResetPwdServiceManager.showResetSecurityPassword(this, getAccountInfo() ?: return, StringFog.decrypt(""))
    }

    /**
     * The checks stop at the first failure. The old, new and re-entered values are tested against
     * the password rule, then the new and re-entered values are tested for equality through the
     * email view model. The failing field gets setTextRuleError and the other two get
     * changeBoxFrameResource(false). Example: with a valid old and new value and a different
     * re-entry, only the equality check fails, so the re-entry field is flagged. The request is
     * sent with all three values only when all four checks pass.
     */
    private fun modifySecurityPwd() {
        closeInput()
        val oldSafePass = requireView().findViewById<EmailPasswordView>(R.id.llOldPwd)?.getPassword()
        val newSafePass = requireView().findViewById<EmailPasswordView>(R.id.llNewPwd)?.getPassword()
        val rePass = requireView().findViewById<EmailPasswordView>(R.id.llReNewPwd)?.getPassword()
        if (!getSecurityViewModel().checkPasswordRule(requireActivity(), oldSafePass)) {
            requireView().findViewById<EmailPasswordView>(R.id.llOldPwd)?.setTextRuleError()
            requireView().findViewById<EmailPasswordView>(R.id.llNewPwd)?.changeBoxFrameResource(false)
            requireView().findViewById<EmailPasswordView>(R.id.llReNewPwd)?.changeBoxFrameResource(false)
        } else if(!getSecurityViewModel().checkPasswordRule(requireActivity(), newSafePass)) {
            requireView().findViewById<EmailPasswordView>(R.id.llNewPwd)?.setTextRuleError()
            requireView().findViewById<EmailPasswordView>(R.id.llOldPwd)?.changeBoxFrameResource(false)
            requireView().findViewById<EmailPasswordView>(R.id.llReNewPwd)?.changeBoxFrameResource(false)
        } else if(!getSecurityViewModel().checkPasswordRule(requireActivity(), rePass)){
            requireView().findViewById<EmailPasswordView>(R.id.llReNewPwd)?.setTextRuleError()
            requireView().findViewById<EmailPasswordView>(R.id.llOldPwd)?.changeBoxFrameResource(false)
            requireView().findViewById<EmailPasswordView>(R.id.llNewPwd)?.changeBoxFrameResource(false)
        } else if(!getEmailViewModel().checkPasswordEqualsRule(requireActivity(), newSafePass, rePass)) {
            requireView().findViewById<EmailPasswordView>(R.id.llReNewPwd)?.setTextRuleError()
            requireView().findViewById<EmailPasswordView>(R.id.llOldPwd)?.changeBoxFrameResource(false)
            requireView().findViewById<EmailPasswordView>(R.id.llNewPwd)?.changeBoxFrameResource(false)
        } else {
            getSecurityViewModel().modifySecurityPwd(requireActivity(), oldSafePass, newSafePass, rePass)
        }
    }

    /**
     * Closes the screen only when the reset result reports success; any other state is ignored.
     */
    private val resetPasswordObserver: Observer<SecurityResetPasswordResult> = Observer {
        if (it.isSuccess()) {
            finish()
        }
    }

}
