/*
 * Drives one runtime-permission request as a small state machine shown over the host activity.
 * When the view is created, checkFlow picks a PermissionFlow from per-permission denial counts
 * stored through SharedPrefUtil. Every onResume hides the guide dialog and re-runs
 * checkPermission, which calls back onGrantedAll, onGrantedPartial or onDenied on this fragment.
 * Those callbacks either launch the system request, show the guide dialog with a link to app
 * settings, or report to PermissionManager and remove the fragment. The system dialog and the
 * settings screen both come back through onResume, so requestSysPermission and guideDialogShowed
 * tell the next check which step already ran.
 */
package com.ixriza.sdk.component.permission.v2

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixriza.sdk.component.permission.PermissionUtil
import com.ixriza.sdk.component.permission.R
import com.ixriza.sdk.component.util.FragmentUtil
import com.ixriza.sdk.component.util.SharedPrefUtil
import com.ixriza.sdk.component.util.setDebouncedOnClickListener

/**
 * 权限请求工作流
 * */
class PermissionFragment : Fragment(), IPermissionState {

    companion object {
        private const val TAG = "PermissionFragment"
        /**
         * Once the smallest recorded denial count among the requested permissions reaches this
         * value, checkFlow picks DENIED; for example, counts 2 and 3 give a minimum of 2, which
         * means DENIED.
         */
        private const val MAX_REQUEST_COUNT = 2
    }

    /**
     * These view lookups resolve once from the inflated layout and keep that result afterwards.
     */
    private val tipsTv: TextView? by lazy {
        view?.findViewById(R.id.tipsTx)
    }

    private val contentTv: EditText? by lazy {
        view?.findViewById(R.id.contentTv)
    }

    private val closeTv: TextView? by lazy {
        view?.findViewById(R.id.closeTv)
    }

    private val settingTv: TextView? by lazy {
        view?.findViewById(R.id.settingTv)
    }

    private val spacer: View? by lazy {
        view?.findViewById(R.id.spacer)
    }

    private val container: LinearLayout? by lazy {
        view?.findViewById(R.id.container)
    }

    private val guideDialog: LinearLayout? by lazy {
        view?.findViewById(R.id.guideDialog)
    }

    /**
     * 是否强制请求
     * */
    private val isForceRequest: Boolean by lazy {
        // A forced request hides the close button and its spacer in the guide dialog, which leaves
        // only the settings link.
        arguments?.getBoolean("FORCE_REQUEST") == true
    }

    /**
     * 被请求的权限信息
     * */
    internal val permissionInfo: PermissionInfo by lazy {
        // Parsed with Gson from the JSON in the PERMISSION argument on first use.
        Gson().fromJson<PermissionInfo>(
            arguments?.getString("PERMISSION"),
            object : TypeToken<PermissionInfo>() {}.type
        )
    }

    /**
     * 被请求的权限历史信息，用来判断后续执行的工作流
     * */
    private val permissionInfoCache: MutableList<RequestPermissionInfo> by lazy {
        // A stored value that is absent or parses to null yields an empty list, which checkFlow
        // treats as a first request.
        Gson().fromJson<MutableList<RequestPermissionInfo>?>(
            sp.getString("PERMISSION"),
            object : TypeToken<MutableList<RequestPermissionInfo>>() {}.type
        ) ?: mutableListOf()
    }

    /**
     * Once the guide dialog has been shown, the next denial is reported instead of showing it
     * again.
     */
    private var guideDialogShowed = false

    /**
     * Set before the system dialog is launched; onGrantedPartial and onDenied read
     * it so the system request runs only once.
     */
    private var requestSysPermission = false

    /**
     * Registered in a field initializer because a launcher must be registered before the fragment
     * is started. The callback ignores the result, which checkPermission reads again on the next
     * onResume.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { _ ->

        }

    private val sp: SharedPrefUtil by lazy {
        SharedPrefUtil(TAG)
    }

    /**
     * 当前流程
     * */
    private var permissionFlow: PermissionFlow = PermissionFlow.INIT

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.permission_fragment, null)
    }

    /**
     * 检查权限是否通过
     *
     * @return true: 权限通过，false： 权限未通过
     * */
    private fun checkPermission(permissionState: IPermissionState? = null): Boolean {
        // Below Android 6.0 there are no runtime permissions, so everything counts as granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val deniedList = mutableListOf<String>()
                .apply {
                    addAll(permissionInfo.wholePermission.filterNot {
                        requireActivity().checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
                    })
                }
            if (deniedList.isEmpty()) {
                //全部通过
                permissionState?.onGrantedAll()
                true
            } else {
                // When partialPermission is granted the check passes through onGrantedPartial,
                // even though some of wholePermission are still denied.
                if (permissionInfo.partialPermission != null &&
                    requireActivity().checkSelfPermission(permissionInfo.partialPermission!!)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    //部分通过
                    permissionState?.onGrantedPartial()
                    true
                } else {
                    //再将partialPermission加入队列
                    permissionInfo.partialPermission?.let {
                        // The reported list is the denied wholePermission entries plus
                        // partialPermission; for example, whole [A,B] with B denied and partial C
                        // gives [B, C].
                        deniedList.add(it)
                    }
                    //全部不通过
                    permissionState?.onDenied(deniedList)
                    false
                }
            }
        } else {
            //6.0以下
            permissionState?.onGrantedAll()
            true
        }
    }

    /**
     * 获取申请权限工作流
     * */
    private fun checkFlow(): PermissionFlow {
        // With no history the current flow is kept, which is INIT when the fragment is first
        // created.
        if (permissionInfoCache.isEmpty()) {
            //首次请求
            return permissionFlow
        }
        // A partialPermission that has never been recorded forces INIT, however often the others
        // were denied.
        if (!permissionInfo.partialPermission.isNullOrEmpty() &&
            permissionInfoCache.firstOrNull { it.permission == permissionInfo.partialPermission } == null
        ) {
            //首次请求partialPermission
            return PermissionFlow.INIT.apply {
                permissionFlow = this
            }
        }
        //取相关权限中最少的请求次数
        val minDeniedCount =
            permissionInfoCache.filter { it.permission in permissionInfo.wholePermission }
                .minByOrNull { it.count }
                ?.count ?: 0
        // Entries outside wholePermission are ignored, and permissions without an entry don't
        // lower the minimum: whole [A,B] with only A at count 1 gives 1, which means FIRST_DENIED.
        return when {
            minDeniedCount >= MAX_REQUEST_COUNT -> PermissionFlow.DENIED
            minDeniedCount == 0 -> PermissionFlow.INIT
            else -> PermissionFlow.FIRST_DENIED
        }.apply {
            permissionFlow = this
        }
    }

    private fun checkPermissionFlow() {
        // Only the view changes are posted to the UI thread; the permission check runs straight
        // away on the calling thread.
        requireActivity().runOnUiThread {
            guideDialog?.visibility = View.GONE
            container?.setBackgroundColor(Color.TRANSPARENT)
        }
        // The Boolean result is unused because the callbacks carry the outcome.
        checkPermission(this)
    }

    /**
     * 全部不通过
     * */
    private fun denied(list: List<String>, updateCache: Boolean = true) {
        // In this class only the close button passes updateCache true, so denial counts grow only
        // when the user dismisses the guide dialog.
        PermissionManager.notifyDenied(list)
        if (updateCache) {
            updateRequest(list)
        }
        with(FragmentUtil) { remove() }
    }


    private fun startPermissionMultiDeniedFlow() {
        requireActivity().runOnUiThread {
            // Semi-opaque black backdrop behind the dialog; checkPermissionFlow and the system
            // flow set it back to transparent.
            container?.setBackgroundColor(0x99000000.toInt())
            guideDialog?.visibility = View.VISIBLE

            tipsTv?.let { t ->
                val tips = arguments?.getString("TIPS")
                // A null or empty TIPS argument hides the tips line.
                if (TextUtils.isEmpty(tips)) {
                    t.visibility = View.GONE
                } else {
                    t.visibility = View.VISIBLE
                    t.text = tips
                }
            }
            contentTv?.let { t ->
                t.setText(arguments?.getString("CONTENT"))
            }


            closeTv?.let {
                if (isForceRequest) {
                    it.visibility = View.GONE
                    spacer?.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    spacer?.visibility = View.VISIBLE
                }
                it.setDebouncedOnClickListener {
                    // Closing reports every permission in allPermission as denied and adds one to
                    // each permission's stored count.
                    denied(permissionInfo.allPermission)
                }
            }
            // The user comes back from the settings page through onResume, where the check runs
            // again with guideDialogShowed already set.
            settingTv?.setDebouncedOnClickListener {
                //跳转到应用详情设置页
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", requireActivity().packageName, null)
                    )
                )
            }
            // Set inside the posted block, so it turns true only when the dialog is actually
            // shown.
            guideDialogShowed = true
        }
    }

    private fun startPermissionRequestBySysFlow() {
        // Must be set before the launch so the check on the next onResume sees it.
        requestSysPermission = true
        requireActivity().runOnUiThread {
            guideDialog?.visibility = View.GONE
            container?.setBackgroundColor(Color.TRANSPARENT)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for all of allPermission, not only the denied ones.
            permissionLauncher.launch(permissionInfo.allPermission.toTypedArray())
        } else {
            onGrantedAll()
        }

    }

    /**
     * 更新缓存中各权限的申请次数，通过则移除记录，拒绝次数+1
     * */
    private fun updateRequest(
        deniedList: List<String>? = null,
        grantedList: List<String>? = null
    ) {
        // Granted permissions drop out of the history entirely, so a later denial starts counting
        // again from 1.
        grantedList?.forEach { perm ->
            permissionInfoCache.firstOrNull { it.permission == perm }?.let {
                permissionInfoCache.remove(it)
            }
        }
        // Each denied permission either raises its entry by one or is added with count 1; a
        // permission listed twice ends at 2.
        deniedList?.forEach { perm ->
            permissionInfoCache.firstOrNull { it.permission == perm }?.apply {
                //存在+1
                count++
            } ?: kotlin.run {
                //没被记录+add
                permissionInfoCache.add(
                    RequestPermissionInfo(
                        perm,
                        1
                    )
                )
            }
        }
        // The whole list is rewritten on every update.
        sp.putString("PERMISSION", Gson().toJson(permissionInfoCache))
    }

    override fun onGrantedAll() {
        PermissionManager.notifyGrantedAll()
        with(FragmentUtil) { remove() }
        // A full grant clears the history for allPermission.
        updateRequest(null, permissionInfo.allPermission)
    }

    override fun onGrantedPartial() {
        //未经系统请求时先走系统请求流程
        if (requestSysPermission) {
            PermissionManager.notifyGrantedPartial()
            with(FragmentUtil) { remove() }
            // Only the entry for partialPermission is cleared, and the denied permissions keep
            // their counts.
            updateRequest(null, permissionInfo.partialPermission?.let { listOf(it) })
        } else {
            startPermissionRequestBySysFlow()
        }
    }

    override fun onDenied(permissions: List<String>) {

        when (permissionFlow) {
            PermissionFlow.INIT -> {
                // When PermissionUtil reports a rationale for wholePermission, the guide dialog is
                // shown first and the check after it reports denial. Otherwise the system dialog
                // is launched once, and a refusal found on the next resume is reported.
                if (PermissionUtil.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        permissionInfo.wholePermission
                    )
                ) {
                    //全部拒绝
                    if (!guideDialogShowed) {
                        startPermissionMultiDeniedFlow()
                    } else {
                        denied(permissions, updateCache = false)
                    }
                } else if (requestSysPermission) {
                    denied(permissions, updateCache = false)
                } else {
                    startPermissionRequestBySysFlow()
                }
            }

            // The system dialog is tried once when PermissionUtil reports a rationale; after that,
            // or with no rationale, denial is reported.
            PermissionFlow.FIRST_DENIED -> {
                if (PermissionUtil.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        permissionInfo.wholePermission
                    )
                    && !requestSysPermission
                ) {
                    startPermissionRequestBySysFlow()
                } else {
                    denied(permissions, updateCache = false)
                }
            }

            // The system dialog is never launched here: the guide dialog is shown once and the
            // next check reports denial.
            PermissionFlow.DENIED -> {
                if (guideDialogShowed) {
                    denied(permissions, updateCache = false)
                } else {
                    startPermissionMultiDeniedFlow()
                }
            }

            else -> {

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and again after the user returns from the system dialog or the
        // settings screen.
        checkPermissionFlow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Chooses the flow before the first onResume check.
        checkFlow()
    }


}
