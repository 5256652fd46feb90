/*
 * Plain holders of the account screens' server calls and results, created by BaseUCFragment.
 * Results go out through LiveData or toasts. ThirdPartyViewModel binds a platform and fetches the
 * account. SecurityViewModel checks the password rule and changes the password through
 * AccountManager. ReportViewModel sends page button events.
 */
package com.ixriza.sdk.user.ui

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixriza.sdk.entry.IxriZaAccount
import com.ixriza.sdk.report.base.ReportManager
import com.ixriza.sdk.user.base.AccountApi
import com.ixriza.sdk.user.base.AccountManager
import com.ixriza.sdk.user.base.LoginTypeMananger
import com.ixriza.sdk.user.base.OnUserApiCallbackListener
import com.ixriza.sdk.user.base.UserCallbackManager
import com.ixriza.sdk.user.base.UserEventReportManager
import com.ixriza.sdk.user.base.model.AccountInfo
import com.ixriza.sdk.user.base.model.IxriZaUserInfo
import com.ixriza.sdk.user.base.model.SecurityResetPasswordResult
import org.json.JSONObject

class ReportViewModel {
    fun genReportFlowId() {
        UserEventReportManager.getInstance().genFlowId()
    }

    fun reportPageBtnClick(button: String, page: String) {
        // Each click goes out as one "account_page_button" event carrying the page and the button.
        ReportManager.getInstance().reportEvent("account_page_button", mapOf("page" to page, "button" to button))
    }
}

class EmailViewModel {
    /** Set when an email sign-in changes the account; this game has no email passport. */
    val syncAccountInfoLiveData: LiveData<AccountInfo> = MutableLiveData()

    /**
     * Only equality is checked, and two nulls count as equal.
     */
    fun checkPasswordEqualsRule(activity: Activity, password: String?, again: String?): Boolean = password == again
}

/**
 * flag is the caller's tag echoed back, so an observer can tell which request a result answers.
 */
class SyncUserInfoResult(val flag: String, val isAccountDelete: Boolean)

class ThirdPartyViewModel {
    val syncUserInfoResultLiveData = MutableLiveData<SyncUserInfoResult>()

    fun reportPageBtnClickForPlatform(platform: String, page: String) {
        ReportManager.getInstance().reportEvent("account_page_platform", mapOf("page" to page, "platform" to platform))
    }

    fun bindWithThird(activity: Activity, platform: String, userId: String?, source: String) {
        // first throws NoSuchElementException when no integrated LoginTypeInfo has this platform
        // name, so the name must match one of them.
        val platformId = LoginTypeMananger.getIntegratedThirdParties().first { it.platform == platform }.platformId
        IxriZaAccount.bindWithPlatform(activity, platformId, object : OnUserApiCallbackListener {
            override fun onSuccess(info: IxriZaUserInfo) {
                // Success is reported through UserCallbackManager's listener with the numeric
                // platform id; failure only shows the server's message in a toast.
                UserCallbackManager.getInstance().onUserCallbackListener.onUserBound(platformId)
            }

            override fun onFailed(code: Int, errMsg: String) {
                Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show()
            }

            override fun onCancel() {
                UserCallbackManager.getInstance().onUserCallbackListener.onUserLoginCancel()
            }
        })
    }

    /** Asks the server for the account; an account it no longer knows has been deleted. */
    fun getUserInfo(userId: String?, flag: String, showLoading: Boolean, bound: Boolean) {
        AccountApi.post("account/info", JSONObject().put("userId", userId ?: "")) {
            // A null reply is dropped without an update. Code 1 marks the account deleted and any
            // other code does not, so {"code":1} gives SyncUserInfoResult(flag, true).
            if (it != null) syncUserInfoResultLiveData.value = SyncUserInfoResult(flag, it.optInt("code") == 1)
        }
    }
}

/**
 * 0 is start, 1 completed and 2 success; any other value answers false to all three.
 */
class RequestState(private val state: Int) {
    fun isStart() = state == 0
    fun isCompleted() = state == 1
    fun isSuccess() = state == 2
}

class SecurityViewModel {
    private val modifyPwd = MutableLiveData<RequestState>()
    private val resetPwd = MutableLiveData<SecurityResetPasswordResult>()

    fun getSecurityModifyPwdLiveData(): LiveData<RequestState> = modifyPwd

    fun getSecurityPwdResetLiveData(): LiveData<SecurityResetPasswordResult> = resetPwd

    /** 6 to 16 letters and digits. */
    fun checkPasswordRule(activity: Activity, password: String?): Boolean =
        password != null && password.matches(Regex("[A-Za-z0-9]{6,16}"))

    fun modifySecurityPwd(activity: Activity, oldPassword: String?, newPassword: String?, again: String?) {
        // Observers see start, then completed when the reply arrives, then success only on
        // success; a failure stops at completed with a toast.
        modifyPwd.value = RequestState(0)
        AccountManager.getInstance().modifyPassword(oldPassword, newPassword) { success, errMsg ->
            modifyPwd.value = RequestState(1)
            if (success) {
                modifyPwd.value = RequestState(2)
            } else {
                Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
