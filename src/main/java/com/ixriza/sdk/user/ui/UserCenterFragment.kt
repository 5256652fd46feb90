/*
 * Drives the account center screen: it shows the user's bind status, a list of third-party
 * channels to bind, and account switching, and in landscape it adds a left drawer whose tabs load
 * child fragments into a container. The setup method wires clicks and LiveData observers, builds
 * the drawer, draws the account state and then asks the server for fresh user info. Account
 * changes re-run the same drawing steps, so view visibility always follows the current
 * accountInfo. Binding is a two-step flow: a click stores the target in currentBindPlatform, an
 * optional security-password check may run, and the verification result then resumes the bind from
 * that stored value.
 */
package com.ixriza.sdk.user.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixriza.sdk.component.util.DeviceUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.serverconfig.ServerConfigManager
import com.ixriza.sdk.user.base.FAQServiceManager
import com.ixriza.sdk.user.base.LoginTypeMananger
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.StringFog
import com.ixriza.sdk.user.base.UserEventReportManager
import com.ixriza.sdk.user.base.keyboardmonitor.KeyboardMonitor
import com.ixriza.sdk.user.base.model.AccountInfo
import com.ixriza.sdk.user.base.model.LoginTypeInfo
import com.ixriza.sdk.user.base.model.SecurityVerifyPasswordResult
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager
import com.ixriza.sdk.user.base.util.AnalyticsPVName
import com.ixriza.sdk.user.base.util.FragmentAnimationUtil
import com.ixriza.sdk.user.base.util.ThrottlerFastClicksHelper
import com.ixriza.sdk.user.base.util.RouteUtil
import com.ixriza.sdk.user.base.util.cancelSaveAutofillDialog
import com.ixriza.sdk.user.base.util.closeInput
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.hideNavigation
import com.ixriza.sdk.user.base.util.isLandscape
import com.ixriza.sdk.user.base.util.isNetworkConnected
import com.ixriza.sdk.user.base.widget.CommonHorizontalDriverView
import com.ixriza.sdk.user.base.widget.EmailAccountStatusView
import com.ixriza.sdk.user.base.widget.ShadowDrawable
import com.ixriza.sdk.user.base.widget.ThirdPartyRecyclerView
import com.ixriza.sdk.user.base.widget.UCGridItemDecoration
import com.ixriza.sdk.user.ui.adapter.ThirdPartyAdapter

@AnalyticsPVName(
    pvName = "mainview"
)
/**
 * Portrait shows everything on one page with a header; landscape hides the header, swaps
 * backgrounds by rotation and splits bind, switch and settings into drawer tabs.
 */
class UserCenterFragment : BaseUCFragment() {


    /**
     * Read once when the fragment is built, so this list and the flag below do not change while
     * the fragment lives.
     */
    private val thirdParties = LoginTypeMananger.getIntegratedThirdParties()
    private val hasPassportIntegrated = LoginTypeMananger.hasPassportIntegrated()
    /**
     * Carries the pending bind target across the security-password check; it is set by the click
     * listeners, read in onVerifySecurityPwdSuccess and cleared after a bind starts.
     */
    private var currentBindPlatform: String? = null
    /**
     * Set when an account sync arrives in landscape; the next drawer tab click consumes it and
     * runs syncAccountInfo instead of syncing right away.
     */
    private var isLandscapeSyncUserInfo = false
    /**
     * Resolved on first use from the fragment arguments, falling back to an empty string when no
     * arguments or no such key exist.
     */
    private val fragmentSafePassAPIAction: String by lazy {
        arguments?.getString(StringFog.decrypt("")) ?: ""
    }
    /**
     * A missing account counts as a guest, so a null accountInfo gets the guest UI and the
     * switch-account warning.
     */
    private fun isGuest(): Boolean {
        return accountInfo == null || accountInfo!!.isGuest()
    }

    override fun layoutId(): Int {
        return R.layout.uc_main_fragment
    }

    /**
     * The order matters: the drawer and its adapter must exist before setupWithAccountInfo, which
     * calls drawerAdapter.notifyDataSetChanged in landscape, and showGap reads the visibility that
     * setupWithAccountInfo has just set.
     */
    override fun setup() {
        KeyboardMonitor.injectMonitor(requireActivity())
        reportViewModel.genReportFlowId()

        if (isLandscape) {
            hideHeader()
            setRootBackgroundColor(backgroundColorId)
            view?.findViewById<ImageView>(R.id.ivUCPageClose)?.setOnClickListener {
                cancelSaveAutofillDialog()

                finish()
            }
        } else {
            hideTitle()
        }
        setContentBackgroundColor(R.color.uc_main_bg)

        showRightButton()

        if (IxriZaCore.getChinaVersion()) {
            view?.findViewById<ImageView>(R.id.ivUCCommonLogo)?.setImageResource(R.drawable.uc_common_logo_cn)
        }
        // In landscape the right button only acts while the settings tab is selected, and then
        // opens the settings FAQ; in portrait it routes to a page and reports the click.
        view?.findViewById<ImageView>(R.id.ivRight)?.setOnClickListener {
            if (isLandscape) {
                val adapter = view?.findViewById<RecyclerView>(R.id.rvUCDrawer)?.adapter as DrawerAdapter?
                if (adapter?.selectedPosition == TAB_SETTING_INDEX) {
                    FAQServiceManager.showFAQForSetting(requireActivity(), StringFog.decrypt(""))
                }

            } else {
                RouteUtil.open(requireActivity(), StringFog.decrypt(""))

                // 主界面点击Faq按钮上报
                reportViewModel.reportPageBtnClick(StringFog.decrypt(""), pageNameForPV)


            }
        }


        // In landscape the sync is deferred until the user changes drawer tab, where
        // isLandscapeSyncUserInfo is checked and cleared.
        emailViewModel.syncAccountInfoLiveData.observe(this) {
            // 用于更新账号状态信息
            if (isLandscape) {
                isLandscapeSyncUserInfo = true
            } else {
                syncAccountInfo()
            }

        }

        // Only replies tagged with the same flag that syncAccountInfo sends are handled; a normal
        // reply does nothing, and a deleted account opens the deletion dialog.
        thirdPartyViewModel.syncUserInfoResultLiveData.observe(this) {
            if (it.flag == StringFog.decrypt("")) {
                if (it.isAccountDelete) {
                    openAccountDeleteDialog()
                }
            }
        }

        // The bind row and the status row share one listener, and they are wired only when
        // passport login is integrated, which matches setAccountStatus showing them only in that
        // case.
        if (hasPassportIntegrated) {
            view?.findViewById<LinearLayout>(R.id.llUCPassportBind)?.setOnClickListener(bindClickListener)
            view?.findViewById<EmailAccountStatusView>(R.id.llUCAccountStatus)?.setOnClickListener(
                bindClickListener
            )
        }
        // Guests are warned on every switch attempt and are routed only after they confirm;
        // signed-in users go straight to the route.
        view?.findViewById<LinearLayout>(R.id.llUCSwitch)?.setOnClickListener {
            // 游客登录每次切换账号都弹窗提示
            if (isGuest()) {
                guestSwitchAccountTip { RouteUtil.open(requireActivity(), StringFog.decrypt("")) }
            } else {
                RouteUtil.open(requireActivity(), StringFog.decrypt(""))
            }

        }

        initDrawer()



        setupWithAccountInfo(true)

        showGap()

        syncAccountInfo()

        // 只有横屏显示，并且配置了安全设置的 tab，才处理安全密码统计
        if (fragmentSafePassAPIAction == StringFog.decrypt("") && isLandscape && showSetting) {
            UserEventReportManager.getInstance().reportSafePasswordAPIUsage(StringFog.decrypt(""), null)
            view?.findViewById<RecyclerView>(R.id.rvUCDrawer)?.post {
                view?.findViewById<RecyclerView>(R.id.rvUCDrawer)
                    ?.layoutManager?.findViewByPosition(TAB_SETTING_INDEX)
                    ?.performClick()
            }
        } else if (fragmentSafePassAPIAction == StringFog.decrypt("") && isLandscape && showSetting) {
            // This branch reads an extra entry type from the arguments and passes it to the usage
            // report, where the branch above passes null.
            val entryType = arguments?.getString(StringFog.decrypt("")) ?: ""
            UserEventReportManager.getInstance().reportSafePasswordAPIUsage(StringFog.decrypt(""), entryType)
            //默认打开设置 tab
            view?.findViewById<RecyclerView>(R.id.rvUCDrawer)?.post {
                view?.findViewById<RecyclerView>(R.id.rvUCDrawer)
                    ?.layoutManager?.findViewByPosition(TAB_SETTING_INDEX)
                    ?.performClick()
            }
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return FragmentAnimationUtil.createVerticalTransitAnimation(
            requireActivity(), tag, transit, enter, nextAnim
        )
    }

    /**
     * The gap shows only when the bind hint is visible (the user is a guest) and either the
     * account status view or the bind button is visible; in every other case it is hidden.
     */
    private fun showGap() {
        val bindHint = view?.findViewById<TextView>(R.id.tvUCBindHint)
        if (bindHint?.isVisible == true) {
            val emailBind = view?.findViewById<EmailAccountStatusView>(R.id.llUCAccountStatus)
            val passportBind = view?.findViewById<LinearLayout>(R.id.llUCPassportBind)
            if ((emailBind?.isVisible == true) || (passportBind?.isVisible == true)) {
                view?.findViewById<View>(R.id.ucGap)?.isVisible = true
                return
            }
        }
        view?.findViewById<View>(R.id.ucGap)?.isVisible = false
    }

    /**
     * The sync flag is false here, and showGap runs afterwards so it sees the visibility just set
     * for the new account.
     */
    override fun onAccountInfoChanged(accountInfo: AccountInfo?) {
        setupWithAccountInfo(false)
        showGap()
    }

    /**
     * Landscape order: with no child fragments the host handles back; an open keyboard is closed
     * first and consumes the press; otherwise the top child BaseUCFragment gets the event if it
     * reports isShowBack, and any other case falls to the host.
     */
    override fun handleBackPressed() {
        if (isLandscape) {
            val fragments = childFragmentManager.fragments
            if (fragments.isEmpty()) {
                super.handleBackPressed()
            } else if (!keyboardVisible) {
                val fragment = fragments.last() as? BaseUCFragment
                if (fragment == null) {
                    super.handleBackPressed()
                } else if (fragment.isShowBack()) {
                    // fragment 也支持 back 事件
                    fragment.handleBackPressed()
                } else {
                    super.handleBackPressed()
                }
            } else {
                closeInput()
                keyboardVisible = false
            }
        } else {
            super.handleBackPressed()
        }
    }

    /**
     * The background is recomputed before the base class handles the change, because it depends on
     * the new rotation.
     */
    override fun onDisplayOrientationChanged() {
        setRootBackgroundColor(backgroundColorId)
        super.onDisplayOrientationChanged()
    }

    /**
     * In landscape the root color follows which side the drawer is on. For example, at ROTATION_90
     * with a left-to-right layout the root takes the left-nav color; with RTL at ROTATION_90 it
     * takes the main color, and other rotations give the reverse. Portrait always uses the main
     * color.
     */
    private val backgroundColorId: Int
        get() {
            return if (isLandscape) {
                val rotation = DeviceUtil.getScreenRotation(activity)
                if (isRtl()) {
                    //布局 rtl
                    if (rotation == Surface.ROTATION_90) R.color.uc_main_bg else R.color.uc_user_center_left_nav_bg
                } else {
                    if (rotation == Surface.ROTATION_90) R.color.uc_user_center_left_nav_bg else R.color.uc_main_bg
                }
            } else {
                R.color.uc_main_bg
            }
        }

    /**
     * Results from other screens are ignored through the fragmentSource check. On success, a
     * currentBindPlatform equal to the email constant resumes the email bind, and any other value
     * resumes the third-party bind with the stored platform.
     */
    override fun onVerifySecurityPwdSuccess(event: SecurityVerifyPasswordResult) {
        if (!TextUtils.equals(event.fragmentSource, StringFog.decrypt(""))) return
        if (event.verifySuccess) {
            if (currentBindPlatform == StringFog.decrypt("")) {
                bindWithEmail()
            } else {
                bindWithThird()
            }
        }
    }

    /**
     * With no network the click is dropped before the platform is stored. With the
     * security-password switch on, the platform is kept and the bind waits for
     * onVerifySecurityPwdSuccess.
     */
    private val thirdPartyClickListener = object : ItemClickListener<LoginTypeInfo> {
        override fun onItemClicked(position: Int, item: LoginTypeInfo) {

            if (!isNetworkConnected()) return

            currentBindPlatform = item.platform
            if (SecurityPwdManager.getInstance().isSecurityPwdSwitchChecked()) {
                verifySecurityPassword()
                return
            }

            bindWithThird()
        }

    }

    /**
     * A throttled click returns before the reset, so currentBindPlatform is kept in that case;
     * otherwise it is cleared whether or not a bind was started.
     */
    private fun bindWithThird() {
        if (!ThrottlerFastClicksHelper.isEffectiveClick(StringFog.decrypt(""))) return
        if (!currentBindPlatform.isNullOrEmpty()) {
            thirdPartyViewModel.reportPageBtnClickForPlatform(currentBindPlatform!!, StringFog.decrypt(""))
            thirdPartyViewModel.bindWithThird(
                requireActivity(),
                currentBindPlatform!!,
                accountInfo?.userId,
                StringFog.decrypt("")
            )
        }
        currentBindPlatform = null
    }

    /**
     * The checks return early when the account already has the bound login that the integrated
     * types allow. When both email and mobile are integrated, either one being bound stops the
     * flow.
     */
    private val bindClickListener = OnClickListener { _ ->
        currentBindPlatform = null
        if (LoginTypeMananger.hasEmailIntegrated() && LoginTypeMananger.hasMobileIntegrated()) {
            if (accountInfo?.hasBoundEmail() == true) return@OnClickListener
            if (accountInfo?.hasBoundMobile() == true) return@OnClickListener
        }

        if (LoginTypeMananger.hasEmailIntegrated()) {
            if (accountInfo?.hasBoundEmail() == true) return@OnClickListener
        }

        if (LoginTypeMananger.hasMobileIntegrated()) {
            if (accountInfo?.hasBoundMobile() == true) return@OnClickListener
        }

        //已绑定第三渠道，开启安全密码的，则进行密码验证
        if ((accountInfo?.hasBoundOtherThirdParty() == true) && SecurityPwdManager.getInstance()
                .isSecurityPwdSwitchChecked()
        ) {

            currentBindPlatform = StringFog.decrypt("")
            verifySecurityPassword()
        } else {

            if (isNetworkConnected()) {
                bindWithEmail()
            }
        }
    }

    private fun bindWithEmail() {
        RouteUtil.open(requireActivity(), StringFog.decrypt(""))
        currentBindPlatform = null
    }

    /**
     * Called with true from setup and false from onAccountInfoChanged; it updates the status rows,
     * the guest hint, the third-party list, the right button and the drawer.
     */
    private fun setupWithAccountInfo(needSync: Boolean) {
        setAccountStatus()


        view?.findViewById<TextView>(R.id.tvUCBindHint)?.isVisible = isGuest()



        if (LoginTypeMananger.hasThirdPartyIntegrated()) {
            initThirdParties()
        }

        // In portrait the settings entry is the header right button, and its red dot follows
        // accountInfo; in landscape the drawer row shows the red dot instead.
        if (showSetting) {
            showRightButton()
            if (!isLandscape) {
                setRedDotStatus(accountInfo)
            }

        } else {
            hideRightButton()
        }

        if (isLandscape) {
            drawerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * True only for guests (null account included) when passport login is integrated; it chooses a
     * compact horizontal channel row instead of a full-width vertical list.
     */
    private val useHorizontalLayout: Boolean
        get() = ((accountInfo == null) || accountInfo!!.isGuest()) && hasPassportIntegrated

    private val drawerAdapter: DrawerAdapter by lazy { DrawerAdapter() }

    /**
     * The guard on itemDecorationCount stops a repeat call from adding a second spacing
     * decoration. The decoration gets the item count at the time of creation (2 or 3, depending on
     * showSetting).
     */
    private fun initDrawer() {
        if (isLandscape) {
            hideRightButton()
            setRightButtonBackground(null)

            // Loads the first child fragment into the container at start, before any drawer tab is
            // clicked.
            RouteUtil.openSubFragment(
                this, StringFog.decrypt(""), R.id.flUCContainer
            )

            val rvDrawer = view?.findViewById<RecyclerView>(R.id.rvUCDrawer)
            rvDrawer?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            if ( view?.findViewById<RecyclerView>(R.id.rvUCDrawer)?.itemDecorationCount == 0) {
                view?.findViewById<RecyclerView>(R.id.rvUCDrawer)?.addItemDecoration(
                    UCGridItemDecoration(
                        0,
                        resources.getDimension(R.dimen.uc_bind_tab_item_vertical_space)
                            .toInt(),
                        RecyclerView.VERTICAL,
                        drawerAdapter.itemCount
                    )
                )
            }

            view?.findViewById<RecyclerView>(R.id.rvUCDrawer)?.adapter = drawerAdapter
        }
    }

    /**
     * This runs on every account change, so it resets the label, layout manager, margins and
     * adapter each time; the decoration guard keeps the spacing from being added twice.
     */
    private fun initThirdParties() {
        if (hasPassportIntegrated) {
            view?.findViewById<CommonHorizontalDriverView>(R.id.llUCThirdLabel)?.isVisible = true
            view?.findViewById<CommonHorizontalDriverView>(R.id.llUCThirdLabel)?.setText(
                getStringById(R.string.sdk_uc_other_channel_info)
            )
            view?.findViewById<CommonHorizontalDriverView>(R.id.llUCThirdLabel)?.setShowDividerLine(!isGuest())
        }

        view?.findViewById<ThirdPartyRecyclerView>(R.id.rvUCThird)?.isVisible = true
        view?.findViewById<ThirdPartyRecyclerView>(R.id.rvUCThird)?.let {


            // The horizontal row is reversed under RTL and capped at 5 visible items; the vertical
            // list stretches to full width with side margins and uses a max show count of 0.
            if (useHorizontalLayout) {
                it.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, isRtl())
                it.setMaxShowCount(5)
            } else {
                val horizontalMargin = resources.getDimension(R.dimen.uc_bind_common_horizontal_margin)
                    .toInt()
                val layoutParams = it.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.leftMargin = horizontalMargin
                    layoutParams.rightMargin = horizontalMargin
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                }
                it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

                if (it.itemDecorationCount == 0) {
                    val verticalSpace = resources.getDimension(R.dimen.uc_bind_third_party_item_vertical_space)
                        .toInt()
                    it.addItemDecoration(
                        UCGridItemDecoration(
                            0,
                            verticalSpace,
                            RecyclerView.VERTICAL,
                            thirdParties.size
                        )
                    )
                }
                it.setMaxShowCount(0)

                view?.findViewById<LinearLayout>(R.id.llUCThird)?.let { llUCThird ->
                    val layoutParams = llUCThird.layoutParams as ViewGroup.MarginLayoutParams?
                    if (layoutParams != null) {
                        // The block gets the label top margin for guests or when passport is
                        // integrated, and no top margin otherwise.
                        if (isGuest() || hasPassportIntegrated) {
                            layoutParams.topMargin =
                                resources.getDimension(R.dimen.uc_bind_other_label_top_margin)
                                    .toInt()
                        } else {
                            layoutParams.topMargin = 0
                        }

                    }
                }
            }

            // A new adapter is built on each call, so it always binds against the current
            // accountInfo.
            it.adapter = ThirdPartyAdapter(
                requireContext(),
                accountInfo,
                thirdParties,
                useHorizontalLayout,
                2,
                false,
                thirdPartyClickListener
            )

        }

    }

    /**
     * Opens the verification screen; its result comes back through onVerifySecurityPwdSuccess,
     * which filters by fragmentSource.
     */
    private fun verifySecurityPassword() {
        val bundle = Bundle()
        bundle.putString(StringFog.decrypt(""), StringFog.decrypt(""))

        RouteUtil.open(requireActivity(), StringFog.decrypt(""), bundle)
    }

    /**
     * The last argument is false for guests, so the request behaves differently for a guest
     * account than for a signed-in one.
     */
    private fun syncAccountInfo() {
        // 调用拉取账号信息接口，返回正常不处理，返回账号注销弹窗提示
        thirdPartyViewModel.getUserInfo(
            accountInfo?.userId, StringFog.decrypt(""), false, !isGuest()

        )
    }

    /**
     * The keyboard is closed before the throttle check, so even a rejected fast click hides the
     * input. Each of the three dialog exits re-hides the navigation bar, and only the positive
     * button runs the callback.
     */
    private fun guestSwitchAccountTip(
        stringRes: Int = R.string.sdk_switch_account_for_no_data_tooltip, callback: (() -> Unit)?
    ) {
        closeInput()

        if (!ThrottlerFastClicksHelper.isEffectiveClick(StringFog.decrypt(""))) return

        val warningDialog = UCCommonTipDialog()
        warningDialog.setTitle(true, R.string.sdk_warning_title)
        warningDialog.setMessage(stringRes)

        warningDialog.setPositiveBtnText(R.string.sdk_confirm_button,
            UCCommonTipDialog.OnPositiveButtonClickListener {
                hideNavigation()
                callback?.invoke()
            })

        warningDialog.setNegativeBtnText(R.string.sdk_cancel_button,
            UCCommonTipDialog.OnNegativeButtonClickListener {
                hideNavigation()

            })
        warningDialog.setCloseListener(UCCommonTipDialog.OnCloseButtonClickListener {
            hideNavigation()
        })
        UCCommonTipDialog.show(requireActivity(), warningDialog)
    }

    /**
     * With passport integrated, a bound email or mobile shows the status view; otherwise the bind
     * button shows with a label chosen by which login types are integrated (both, email only, or
     * neither of those). The shadow is drawn only while the bind button is visible.
     */
    private fun setAccountStatus() {
        if (!hasPassportIntegrated) return

        if (accountInfo != null && (accountInfo!!.hasBoundEmail() || accountInfo!!.hasBoundMobile())) {


            view?.findViewById<EmailAccountStatusView>(R.id.llUCAccountStatus)?.isVisible = true
            view?.findViewById<LinearLayout>(R.id.llUCPassportBind)?.isVisible = false
            view?.findViewById<EmailAccountStatusView>(R.id.llUCAccountStatus)?.setAccountInfo(accountInfo)

        } else {
            view?.findViewById<EmailAccountStatusView>(R.id.llUCAccountStatus)?.isVisible = false
            view?.findViewById<LinearLayout>(R.id.llUCPassportBind)?.isVisible = true
            if (LoginTypeMananger.hasEmailIntegrated() && LoginTypeMananger.hasMobileIntegrated()) {
                view?.findViewById<TextView>(R.id.btnUCEmail)?.text =
                    getStringById(R.string.sdk_uc_bind_placeholder_title)
            } else if (LoginTypeMananger.hasEmailIntegrated()) {
                view?.findViewById<TextView>(R.id.btnUCEmail)?.text =
                    getStringById( R.string.sdk_uc_bind_btn_email)
            } else {

                view?.findViewById<TextView>(R.id.btnUCEmail)?.text =
                    getStringById( R.string.sdk_status_unbound_info)
            }
        }

        val llUCPassportBind = view?.findViewById<LinearLayout>(R.id.llUCPassportBind)
        if (llUCPassportBind?.isVisible == true) {
            ShadowDrawable.setShadowDrawable(
                view?.findViewById<LinearLayout>(R.id.llUCPassportBind)!!, this.resources.getColor(
                    R.color.uc_account_unbind_btn_color
                ), resources.getDimension(R.dimen.uc_account_unbind_btn_radius).toInt(), this
                    .resources.getColor(R.color.uc_account_unbind_btn_shadow_color),
                resources.getDimension(R.dimen.uc_account_unbind_btn_radius).toInt(), 0,
                resources.getDimension(R.dimen.uc_account_unbind_btn_shadowy).toInt()
            )
        }
    }

    /**
     * The public entry for loading a child fragment into the drawer container; it adds by default
     * and does not change the selected drawer tab.
     */
    fun openSubFragment(fragmentTag: String, bundle: Bundle? = null, isAdd: Boolean = true) {
        RouteUtil.openSubFragment(this, fragmentTag, R.id.flUCContainer, bundle, isAdd)
    }

    /**
     * Row positions follow the companion tab indices. The settings row exists only when
     * getItemCount returns 3, and selectedPosition decides the highlight, the bold text and the
     * right button.
     */
    inner class DrawerAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        var selectedPosition = TAB_BIND_INDEX

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return object : BaseViewHolder(
                LayoutInflater.from(this@UserCenterFragment.context).inflate(
                    R.layout.uc_main_left_list_item, parent, false
                )
            ) {}
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            when (position) {
                TAB_BIND_INDEX -> {
                    holder.setImageSrc(R.drawable.uc_main_item_user_center_selector, R.id.ivIcon)
                    holder.setText(R.string.sdk_bind_account_button, R.id.tvName)
                }

                TAB_SWITCH_ACCOUNT_INDEX -> {
                    holder.setImageSrc(R.drawable.uc_main_item_switch_selector, R.id.ivIcon)
                    holder.setText(R.string.sdk_switch_account_button, R.id.tvName)
                }

                else -> {
                    holder.setText(R.string.sdk_uc_setup_tab_title, R.id.tvName)

                    // The settings row icon follows the account's red-dot flag, which is why
                    // setupWithAccountInfo re-binds the drawer in landscape.
                    if (accountInfo?.isShowRedDot == true) {
                        holder.setImageSrc(R.drawable.uc_main_item_setting_redot_selector, R.id.ivIcon)
                    } else {
                        holder.setImageSrc(R.drawable.uc_main_item_setting_selector, R.id.ivIcon)
                    }

                }
            }

            holder.itemView.isSelected = selectedPosition == position
            val textView = holder.getView<TextView>(R.id.tvName)
            textView?.typeface = if (selectedPosition == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            holder.itemView.setOnClickListener {
                // Clicking the tab that is already selected does nothing, so its fragment is not
                // reloaded.
                if (selectedPosition == position) return@setOnClickListener

                if (isLandscapeSyncUserInfo) {
                    isLandscapeSyncUserInfo = false
                    syncAccountInfo()
                }

                //切换到绑定或者安全设置，都要取消保存账号密码的弹窗
                if (position != TAB_SWITCH_ACCOUNT_INDEX) cancelSaveAutofillDialog()
                when (position) {
                    TAB_BIND_INDEX -> {
                        openSubFragment(this@UserCenterFragment, StringFog.decrypt(""), position)
                    }

                    TAB_SWITCH_ACCOUNT_INDEX -> {
                        // For guests, the tab selection and fragment load happen only after the
                        // warning is confirmed, so a cancel leaves the previous tab selected.
                        if (isGuest()) {
                            guestSwitchAccountTip {
                                openSubFragment(this@UserCenterFragment, StringFog.decrypt(""), position)
                            }
                        } else {
                            openSubFragment(this@UserCenterFragment, StringFog.decrypt(""), position)
                        }
                    }

                    else -> {
                        // The FAQ icon is set before the tab opens; the right button itself is
                        // shown when the rows re-bind with the settings tab selected.
                        setRightButtonBackground(R.drawable.uc_header_help_faq)
                        var bundle: Bundle? = null
                        if (fragmentSafePassAPIAction == StringFog.decrypt("") && isLandscape && showSetting) {
                            bundle = Bundle()
                            bundle.putString(StringFog.decrypt(""), fragmentSafePassAPIAction)
                        }


                        openSubFragment(this@UserCenterFragment, StringFog.decrypt(""), position, bundle)
                    }
                }
            }

            // This runs for every bound row but depends only on selectedPosition, so all rows
            // agree on the right button state.
            if (selectedPosition == TAB_SETTING_INDEX) {
                showRightButton()
            } else {
                hideRightButton()
            }
        }

        override fun getItemCount(): Int {
            return if (showSetting) 3 else 2
        }

        /**
         * The whole list is re-bound, because both the old and the new selected rows must restyle.
         */
        private fun refreshViews(position: Int) {
            selectedPosition = position
            notifyDataSetChanged()
        }

        /**
         * The selection is updated before routing, so the highlight and the right button change
         * together with the loaded fragment.
         */
        private fun openSubFragment(
            fragment: Fragment, fragmentTag: String, position: Int, bundle: Bundle? = null
        ) {
            refreshViews(position)
            RouteUtil.openSubFragment(
                    fragment, fragmentTag, R.id.flUCContainer, bundle
            )
        }
    }

    /**
     * Settings are shown when the server config enables account deletion or passport login is
     * integrated; otherwise only for an account bound to a channel while the security password is
     * enabled. It is computed on every read, so it tracks the current account.
     */
    private val showSetting: Boolean
        get() {
            val accountDelete =
                ServerConfigManager.getInstance().serverConfig.isAccountDeleteAndroid
            // 绑定第三渠道，但未开启安全密码的，不显示
            return if (accountDelete || LoginTypeMananger.hasPassportIntegrated()) {
                true
            } else {
                accountInfo?.hasBoundToChannel() == true && SecurityPwdManager.getInstance()
                    .isSecurityPwdEnable()
            }
        }

    override fun isDialogStyle(): Boolean {
        return false
    }

    companion object {
        /**
         * These values match the drawer row positions; TAB_SETTING_INDEX is only valid when the
         * adapter has 3 items.
         */
        private const val TAB_BIND_INDEX = 0

        private const val TAB_SWITCH_ACCOUNT_INDEX = 1

        private const val TAB_SETTING_INDEX = 2
    }
}
