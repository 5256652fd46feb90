/*
 * One screen for three account actions, with the mode chosen once from the arguments and the
 * sign-in state. setup sets the title, shows the user id box only for switching, and shows the
 * password box for every mode except a new game. confirm checks the password rule where a password
 * is used, then calls the matching AccountManager action. It closes the screen on success or shows
 * the error in a toast.
 */
package com.ixriza.sdk.user.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import com.ixriza.sdk.user.base.AccountManager
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.util.AnalyticsPVName
import com.ixriza.sdk.user.base.util.closeInput
import com.ixriza.sdk.user.base.util.finish

/**
 * Switch account (type 1: another account's id and password), start a new game (type 2: a new
 * account for this device) or bind (type 3: give this account a password, so it can be taken over).
 * The takeover (hikitsugi) view is the bind view when an account is signed in, else the switch view.
 */
@AnalyticsPVName(pvName = "accounttypeview")
class AccountTypeFragment : BaseUCFragment() {

    /**
     * Lazy, so the mode is fixed at first use in setup even if the account changes later. For
     * example, arguments without "type" while signed in give TYPE_BIND. An explicit "type" always
     * wins, and any value other than 1 or 2 behaves as bind.
     */
    private val type: Int by lazy {
        val args = arguments
        when {
            args == null -> TYPE_SWITCH
            args.containsKey("type") -> args.getInt("type")
            accountInfo == null -> TYPE_SWITCH
            else -> TYPE_BIND
        }
    }

    override fun layoutId(): Int = R.layout.uc_account_type_fragment

    override fun setup() {
        val root = requireView()
        root.findViewById<TextView>(R.id.tvTitle).setText(
            when (type) {
                TYPE_SWITCH -> R.string.sdk_switch_account_button
                TYPE_NEW_GAME -> R.string.sdk_start_new_game_button
                else -> R.string.sdk_bind_account_button
            }
        )
        // With no signed-in account, the id shows empty.
        root.findViewById<TextView>(R.id.tvUserId).text = accountInfo?.userId ?: ""
        root.findViewById<View>(R.id.etUserId).isVisible = type == TYPE_SWITCH
        root.findViewById<View>(R.id.etPassword).isVisible = type != TYPE_NEW_GAME
        root.findViewById<View>(R.id.btnConfirm).setOnClickListener { confirm() }
    }

    private fun confirm() {
        closeInput()
        val userId = requireView().findViewById<EditText>(R.id.etUserId).text.toString().trim()
        val password = requireView().findViewById<EditText>(R.id.etPassword).text.toString()
        // A new game takes no password, so only the other modes check the rule.
        if (type != TYPE_NEW_GAME && !getSecurityViewModel().checkPasswordRule(requireActivity(), password)) {
            Toast.makeText(requireContext(), R.string.sdk_security_pwd_rule_tooltip, Toast.LENGTH_SHORT).show()
            return
        }
        val done = AccountManager.ResultListener { success, errMsg ->
            if (!isAdded) return@ResultListener
            if (success) finish() else Toast.makeText(requireContext(), errMsg, Toast.LENGTH_SHORT).show()
        }
        when (type) {
            TYPE_SWITCH -> AccountManager.getInstance().switchTo(userId, password, done)
            TYPE_NEW_GAME -> AccountManager.getInstance().startNewGame(done)
            else -> AccountManager.getInstance().bind(password, done)
        }
    }

    companion object {
        const val TYPE_SWITCH = 1
        const val TYPE_NEW_GAME = 2
        const val TYPE_BIND = 3
    }
}
