/*
 * Static entry point that games call for account features: the main and silent login flows,
 * visitor login, third-party platform login and binding, safe-password checks and screens,
 * bind-status queries, Google achievements and the account UI screens. Most public methods first
 * call CheckUtil.mustCallAfterSdkFullyInitialize, then either read AccountManager directly or move
 * to the main thread via AppUtil.executeOnMainThread and hand off to a private helper. login is
 * the exception: it skips that check and defers its work to an OneMTSDK init callback.
 * Screen-opening methods need a logged-in account from AccountManager and otherwise show a short
 * failure toast. Many paths catch Throwable and log it instead of propagating.
 */
package com.ixriza.sdk.entry;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.callback.account.OnSafePassAPIResultListener;
import com.ixriza.sdk.component.daemon.IxriZaDaemonUtil;
import com.ixriza.sdk.component.daemon.SDKDaemonCallback;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.ToastUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.provider.AccountProvider;
import com.ixriza.sdk.core.util.CheckUtil;
import com.ixriza.sdk.entry.activity.UserActivityManager;
import com.ixriza.sdk.entry.platform.FacebookLoginHelper;
import com.ixriza.sdk.entry.platform.GoogleHelper;
import com.ixriza.sdk.entry.platform.InstagramLoginHelper;
import com.ixriza.sdk.entry.platform.MobileLoginHelper;
import com.ixriza.sdk.entry.platform.QqLoginHelper;
import com.ixriza.sdk.entry.platform.WechatLoginHelper;
import com.ixriza.sdk.entry.callback.SdkInitCallback;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.LoginManager;
import com.ixriza.sdk.user.base.OnUserApiCallbackListener;
import com.ixriza.sdk.user.base.OnUserCallbackListener;
import com.ixriza.sdk.user.base.SilentLoginManager;
import com.ixriza.sdk.user.base.UserCallbackManager;
import com.ixriza.sdk.user.base.UserEventReportManager;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.model.IxriZaBindPlatform;
import com.ixriza.sdk.user.base.model.IxriZaUserInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.base.util.RouteUtil;
import com.ixriza.sdk.user.google.OnGoogleBindListener;
import com.ixriza.sdk.user.google.OnGoogleLoginListener;
import com.ixriza.sdk.user.hikitsugi.HikitsugiManager;
import com.ixriza.sdk.user.ui.AccountTypeFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares no instance fields; all account state it reads or changes lives in manager singletons
 * such as AccountManager, LoginManager, SilentLoginManager and SecurityPwdManager.
 */
public class IxriZaAccount {

    /**
     * 参数错误
     */
    public static final int INVALID_PARAMS = 1;

    /**
     * 业务错误
     **/
    public static final int BUSINESS_ERROR = 2;

    /**
     * 网络错误
     **/
    public static final int NETWORK_ERROR = 3;

    /**
     * In getUserBindStatus every constant except HIKITSUGI is mapped to one AccountInfo field;
     * HIKITSUGI has no branch there and falls through to false.
     */
    public enum IxriZaUserPlatform {
        EMAIL,
        GOOGLE,
        FACEBOOK,
        INSTAGRAM,
        WECHAT,
        QQ,
        TWITTER,
        HIKITSUGI,
        MOBILE,
        HUAWEI
    }

    /**
     * 不要直接调用此接口, 应该调用login
     */
    private static void loginOnInitComplete(final Activity activity) {
        // The whole login decision runs inside this callback, so it happens only when OneMTSDK
        // reports init completion, not at the moment login is called.
        OneMTSDK.registerInitCallback(new SdkInitCallback() {
            @Override
            public void onComplete() {
                // Unregistering itself first keeps this callback from firing again on a later
                // completion, so one login call starts at most one login flow.
                OneMTSDK.unregisterInitCallback(this);
                LogUtil.d("SDK初始化完成，恢复登录接口调用");

                //登录时执行守护
                try {
                    // A single daemon run is started at each login; its plain-text result is
                    // reported as event "1110001" under the key "result", and the surrounding
                    // catch keeps a daemon failure from stopping the login below.
                    IxriZaDaemonUtil.execDaemonOneTime(new SDKDaemonCallback() {
                        @Override
                        public void onResult(int code, String plainText) {
                            // Initial capacity 2 with load factor 1.0 lets the one entry fit
                            // without the map resizing.
                            Map<String, String> map = new HashMap<>(2, 1.0F);
                            map.put("result", plainText);
                            IxriZaReport.reportEvent("1110001", map);
                        }
                    });
                } catch (Throwable e) {
                    IxriZaLogger.logError("common", e);
                }
                // With CN auth integrated, login always goes through LoginManager and the
                // Hikitsugi path is never tried.
                if (SDKConfigManager.hasAuthCNIntegrated()) {
                    LoginManager.getInstance().login(activity);
                } else {
                    // Otherwise the previous login type picks the route: empty (null or "") or
                    // "hikitsugi" tries HikitsugiManager, and any other value, for example
                    // "google", goes straight to LoginManager.
                    String lastLoginType = LoginManager.getInstance().getLastLoginType();
                    if (TextUtils.isEmpty(lastLoginType)) {
                        try {
                            // Any Throwable from the Hikitsugi login falls back to the normal
                            // LoginManager login, so the user still reaches a login flow.
                            HikitsugiManager.getInstance().login(activity);
                        } catch (Throwable throwable) {
                            LoginManager.getInstance().login(activity);
                        }
                    } else {
                        if ("hikitsugi".equals(lastLoginType)) {
                            try {
                                HikitsugiManager.getInstance().login(activity);
                            } catch (Throwable throwable) {
                                LoginManager.getInstance().login(activity);
                            }
                        } else {
                            LoginManager.getInstance().login(activity);
                        }
                    }
                }
            }
        });
    }

    /**
     * 不要直接调用此接口, 应该调用loginForClient
     */
    private static void loginSilently(Activity activity) {
        // Silent login has no init wait of its own; its public wrapper loginForClient requires
        // full initialization first.
        SilentLoginManager.getInstance().login(activity);
    }

    /**
     * Only platform ids 2, 3, 4, 5, 10 and 11 are acted on by bindPlatform; any other id does
     * nothing and the listener is never called.
     */
    public static void bindWithPlatform(final Activity activity, final int platformId, final OnUserApiCallbackListener listener) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        AppUtil.executeOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                bindPlatform(platformId, activity, listener);
            }
        });
    }

    /**
     * Builds a report tag from the verified contact methods: both verified gives "email_mobile",
     * only one gives "email" or "mobile", neither gives "none".
     */
    private static void openForgotSafePasswordView(final Activity activity) {
        try {
            if (AccountManager.getInstance().getLoginedAccount() != null) {
                String entryType = "none";
                boolean hasEmail = AccountManager.getInstance().supportEmailAndVerified();
                boolean hasMobile = AccountManager.getInstance().supportMobileAndVerified();
                if (hasEmail && hasMobile) {
                    entryType = "email_mobile";
                } else if (hasEmail) {
                    entryType = "email";
                } else if (hasMobile) {
                    entryType = "mobile";
                }
                // Landscape goes to screen type 4 with the action and the tag as "reportOpttype"
                // in the bundle, and no usage event is reported on this path.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SafePassApiAction", "landscapeShowForgotSafePassView");
                    bundle.putString("reportOpttype", entryType);
                    UserActivityManager.skipToSelectAccountTypeActivity(activity, 4, bundle);
                } else {
                    // Portrait starts a new report flow id before the usage event so the event and
                    // the screens that follow share that id.
                    UserEventReportManager.getInstance().genFlowId();
                    UserEventReportManager.getInstance().reportSafePasswordAPIUsage("showForgotSafePasswordView", entryType);
                    // Email-only opens type 7 and mobile-only type 8; "email_mobile" and "none"
                    // both land on type 6 with the portrait action bundle.
                    if (TextUtils.equals(entryType, "email")) {
                        UserActivityManager.skipToSelectAccountTypeActivity(activity, 7, null);
                    } else if (TextUtils.equals(entryType, "mobile")) {
                        UserActivityManager.skipToSelectAccountTypeActivity(activity, 8, null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("SafePassApiAction", "portraitShowForgotSafePassView");
                        UserActivityManager.skipToSelectAccountTypeActivity(activity, 6, bundle);
                    }
                }
            } else {
                ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
            }
        } catch (Throwable throwable) {
            // A failure is only logged; the caller sees no screen and no error.
            LogUtil.e(Log.getStackTraceString(throwable));
        }
    }

    /**
     * A null listener makes the call a silent no-op, and a Throwable from reporting or the manager
     * is logged, after which the listener may never be called.
     */
    public static void checkSafePassword(String safePassword, OnSafePassAPIResultListener listener) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        if (null == listener) {
            return;
        }
        try {
            // Null or empty input short-circuits with result false and payload {errorCode:
            // "INVALID_PARAM"}, without reporting usage or reaching SecurityPwdManager.
            if (null == safePassword || safePassword.isEmpty()) {
                Map<String, Object> payloadMap = new HashMap<>();
                payloadMap.put("errorCode", "INVALID_PARAM");
                listener.OnSafePassAPIResult(false, payloadMap);
                return;
            }
            // Usage is reported before the check so it is recorded even if the check itself then
            // fails.
            UserEventReportManager.getInstance().reportSafePasswordAPIUsage("checkSafePassword", null);
            SecurityPwdManager.getInstance().checkSafePassword(safePassword, listener);
        } catch (Throwable e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Mirrors openForgotSafePasswordView: landscape uses type 4 with action
     * "landscapeShowSettingView", portrait starts a flow id, reports usage and opens type 5.
     */
    private static void openSafePasswordSettings(final Activity activity) {
        try {
            if (AccountManager.getInstance().getLoginedAccount() != null) {
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SafePassApiAction", "landscapeShowSettingView");
                    UserActivityManager.skipToSelectAccountTypeActivity(activity, 4, bundle);
                } else {
                    UserEventReportManager.getInstance().genFlowId();
                    UserEventReportManager.getInstance().reportSafePasswordAPIUsage("showSafePasswordSettingView", null);
                    UserActivityManager.skipToSelectAccountTypeActivity(activity, 5, null);
                }
            } else {
                ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
            }
        } catch (Throwable throwable) {
            LogUtil.e(Log.getStackTraceString(throwable));
        }
    }

    /**
     * A null listener returns without any report or query, so no status is ever delivered.
     */
    public static void getSafePasswordStatus(OnSafePassAPIResultListener listener) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        if (null == listener) {
            return;
        }
        try {
            UserEventReportManager.getInstance().reportSafePasswordAPIUsage("getSafePasswordStatus", null);
            SecurityPwdManager.getInstance().getSafePasswordStatus(listener);
        } catch (Throwable e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Passes the id through unchanged to AccountManager, with no range check here.
     */
    public static IxriZaBindPlatform getUserBindPlatformInfo(int platformId) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        return AccountManager.getInstance().getUserBindPlatformInfo(platformId);
    }

    /**
     * Returns false for a null platform or when no account is logged in; otherwise true only when
     * the matching account field is non-empty, so a GOOGLE lookup with googleName "" or null gives
     * false.
     */
    public static boolean getUserBindStatus(IxriZaUserPlatform platform) {
        CheckUtil.mustCallAfterSdkFullyInitialize();

        if (platform == null) {
            return false;
        }
        AccountInfo accountInfo = AccountManager.getInstance().getLoginedAccount();
        if (accountInfo == null) {
            return false;
        }

        if (platform == IxriZaUserPlatform.EMAIL) {
            // EMAIL is judged by the account name field, not by a separate email field.
            return !TextUtils.isEmpty(accountInfo.getName());
        } else if (platform == IxriZaUserPlatform.FACEBOOK) {
            return !TextUtils.isEmpty(accountInfo.getFacebookName());
        } else if (platform == IxriZaUserPlatform.GOOGLE) {
            return !TextUtils.isEmpty(accountInfo.getGoogleName());
        } else if (platform == IxriZaUserPlatform.INSTAGRAM) {
            return !TextUtils.isEmpty(accountInfo.getInstagramName());
        } else if (platform == IxriZaUserPlatform.QQ) {
            return !TextUtils.isEmpty(accountInfo.getQqName());
        } else if (platform == IxriZaUserPlatform.WECHAT) {
            return !TextUtils.isEmpty(accountInfo.getWechatName());
        } else if (platform == IxriZaUserPlatform.TWITTER) {
            return !TextUtils.isEmpty(accountInfo.getTwitterName());
        } else if (platform == IxriZaUserPlatform.MOBILE) {
            return !TextUtils.isEmpty(accountInfo.getMobile());
        } else if (platform == IxriZaUserPlatform.HUAWEI) {
            return !TextUtils.isEmpty(accountInfo.getHuaWeiName());
        }
        return false;
    }

    public static IxriZaUserInfo getUserInfo() {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        return AccountManager.getInstance().getIxriZaUserInfo();
    }

    public static void incrementGoogleAchievement(String achievementId, int value) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        GoogleHelper.incrementAchievement(achievementId, value);
    }

    /**
     * Bound means a logged-in account that also reports isNormalUser; no account gives false.
     */
    public static boolean isAccountBound() {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        AccountInfo accountInfo = AccountManager.getInstance().getLoginedAccount();
        return accountInfo != null && accountInfo.isNormalUser();
    }

    public static boolean isGoogleAchievementUnlockable() {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        return GoogleHelper.isAchievementUnlockable();
    }

    /**
     * Reads only the OS version, so unlike the other Google methods it needs no initialization
     * check and can be called at any time.
     */
    public static boolean isGoogleVideoRecorderSupported() {
        // 安卓33及以上版本不支持该能力
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * 等待SDK初始化完成后执行登录
     */
    public static void login(final Activity activity) {
        // A null activity is ignored without any log or callback.
        if (activity == null) {
            return;
        }

        // This only logs; it does not return, because the wait for initialization happens in the
        // init callback that loginOnInitComplete registers.
        if (!OneMTSDK.isBasicallyInitialized()) {
            LogUtil.d("SDK未初始化完成，挂起登录接口");
        }
        AppUtil.executeOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                loginOnInitComplete(activity);
            }
        });
    }

    /**
     * Unlike login, this requires full initialization before it runs, since it does not wait for
     * an init callback.
     */
    public static void loginForClient(final Activity activity) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        AppUtil.executeOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                loginSilently(activity);
            }
        });
    }

    public static void loginWithChannel(Activity activity, String channelName, String userId) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        // Runs on the calling thread and passes channel name and user id unchecked to
        // LoginManager.
        LoginManager.getInstance().loginWithChannel(activity, channelName, userId);
    }

    /**
     * Dispatches by platform id through loginPlatform on the main thread; unknown ids do nothing
     * and the listener stays uncalled.
     */
    public static void loginWithPlatform(final Activity activity, final int platformId, final OnUserApiCallbackListener listener) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        AppUtil.executeOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                loginPlatform(platformId, activity, listener);
            }
        });
    }

    /**
     * Results are forwarded only when the current game activity is a FragmentActivity; each of the
     * four helpers gets the same request code, and the mobile and QQ helpers get none.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        try {
            Activity activity = IxriZaCore.getGameActivity();
            if (activity instanceof FragmentActivity) {
                FacebookLoginHelper.onActivityResult(requestCode, resultCode, data);
                GoogleHelper.onActivityResult(requestCode, resultCode, data);
                InstagramLoginHelper.onActivityResult(requestCode, resultCode, data);
                WechatLoginHelper.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable throwable) {
            LogUtil.e(Log.getStackTraceString(throwable));
        }
    }

    /**
     * Forwards to GoogleHelper alone, without the FragmentActivity check or the catch used by
     * onActivityResult.
     */
    public static void onGoogleLoginResult(int requestCode, int resultCode, Intent data) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        GoogleHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Skips the init check, so the Google bind listener can be set before the SDK is ready.
     */
    public static void setOnGoogleBindListener(OnGoogleBindListener listener) {
        GoogleHelper.setOnGoogleBindListener(listener);
    }

    /**
     * Also skips the init check, allowing registration ahead of initialization.
     */
    public static void setOnGoogleLoginListener(OnGoogleLoginListener listener) {
        GoogleHelper.setOnGoogleLoginListener(listener);
    }

    /**
     * Stored in UserCallbackManager; no init check, so it can be set before login.
     */
    public static void setOnUserCallbackListener(OnUserCallbackListener listener) {
        UserCallbackManager.getInstance().setOnUserCallbackListener(listener);
    }

    /**
     * If the provider throws, the error is logged both locally and to IxriZaLogger, then the user
     * is sent to the third-party login screen as a fallback.
     */
    public static void showAccountDeletedHintDialog(Activity activity) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        if (activity == null) {
            return;
        }

        try {
            AccountProvider.showAccountDeletedHintDialog(activity);
        } catch (Throwable throwable) {
            LogUtil.e(Log.getStackTraceString(throwable));
            IxriZaLogger.logError("common", throwable);
            UserActivityManager.skipToThirdPartyLoginActivity(activity, false);
        }
    }

    /**
     * Opens the account-type screen in bind mode only for a logged-in account; otherwise shows the
     * failure toast.
     */
    public static void showBindAccountView(Activity activity) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        if (activity == null) {
            return;
        }
        if (AccountManager.getInstance().getLoginedAccount() != null) {
            UserActivityManager.skipToSelectAccountTypeActivity(activity, AccountTypeFragment.TYPE_BIND, null);
        } else {
            ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * Checks the activity before posting to the main thread, so a null activity never reaches
     * openForgotSafePasswordView.
     */
    public static void showForgotSafePasswordView(final Activity activity) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        if (activity == null) {
            return;
        }

        AppUtil.executeOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                openForgotSafePasswordView(activity);
            }
        });
    }

    public static void showGoogleVideoOverlay() {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        GoogleHelper.showVideoOverlay();
    }

    /**
     * The scenes value is passed in the bundle under "hikitsugi_open_scenes" for the
     * "hikitsugi_manage" route; there is no null check on the activity, and any Throwable is only
     * logged.
     */
    public static void showHikitsugiManageView(FragmentActivity activity, int scenes) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("hikitsugi_open_scenes", scenes);
            RouteUtil.open(activity, "hikitsugi_manage", bundle, true);
        } catch (Throwable throwable) {
            LogUtil.e(Log.getStackTraceString(throwable));
        }
    }

    /**
     * Same guard and main-thread hop as showForgotSafePasswordView, ending in
     * openSafePasswordSettings.
     */
    public static void showSafePasswordSettingView(final Activity activity) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        if (activity == null) {
            return;
        }

        AppUtil.executeOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                openSafePasswordSettings(activity);
            }
        });
    }

    /**
     * Opens the account-type screen in new-game mode, with the same logged-in requirement and
     * toast fallback as the bind and switch views.
     */
    public static void showStartNewGameView(Activity activity) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        if (activity == null) {
            return;
        }

        if (AccountManager.getInstance().getLoginedAccount() != null) {
            UserActivityManager.skipToSelectAccountTypeActivity(activity, AccountTypeFragment.TYPE_NEW_GAME, null);
        } else {
            ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * Opens the account-type screen in switch mode under the same logged-in check.
     */
    public static void showSwitchAccountView(Activity activity) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        if (activity == null) {
            return;
        }
        if (AccountManager.getInstance().getLoginedAccount() != null) {
            UserActivityManager.skipToSelectAccountTypeActivity(activity, AccountTypeFragment.TYPE_SWITCH, null);
        } else {
            ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * Goes to the user center activity rather than the account-type screen, under the same
     * logged-in check.
     */
    public static void showUserCenter(Activity activity) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        if (activity == null) {
            return;
        }

        if (AccountManager.getInstance().getLoginedAccount() != null) {
            UserActivityManager.skipToUserCenterActivity(activity);
        } else {
            ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    public static void unlockGoogleAchievement(String achievementId) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        GoogleHelper.unlockAchievement(achievementId);
    }

    public static void viewGoogleAchievementInfo() {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        GoogleHelper.viewAchievementInfo();
    }

    /**
     * Visitor login is delegated to SilentLoginManager on the main thread; the listener receives
     * the result from there.
     */
    public static void visitorLogin(final Activity activity, final OnUserApiCallbackListener listener) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        AppUtil.executeOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                doVisitorLogin(activity, listener);
            }
        });
    }

    /**
     * Visitor registration follows the same main-thread path as visitorLogin.
     */
    public static void visitorRegister(final Activity activity, final OnUserApiCallbackListener listener) {
        CheckUtil.mustCallAfterSdkFullyInitialize();
        AppUtil.executeOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                doVisitorRegister(activity, listener);
            }
        });
    }

    private static void doVisitorLogin(Activity activity, OnUserApiCallbackListener listener) {
        SilentLoginManager.getInstance().visitorLogin(activity, listener);
    }

    /**
     * Platform id table: 2 Facebook, 3 mobile, 4 QQ, 5 WeChat, 10 Google, 11 Instagram; any other
     * id falls through with no call and no listener result.
     */
    private static void loginPlatform(int platformId, Activity activity, OnUserApiCallbackListener listener) {
        if (platformId == 2) {
            FacebookLoginHelper.login(activity, listener);
        } else if (platformId == 5) {
            WechatLoginHelper.login(activity, listener);
        } else if (platformId == 10) {
            GoogleHelper.login(activity, listener);
        } else if (platformId == 11) {
            InstagramLoginHelper.login(activity, listener);
        } else if (platformId == 3) {
            MobileLoginHelper.login(activity, listener);
        } else if (platformId == 4) {
            QqLoginHelper.login(activity, listener);
        }
    }

    /**
     * Uses the same id table as loginPlatform, so a change to one table has to be made in the
     * other to keep login and bind consistent.
     */
    private static void bindPlatform(int platformId, Activity activity, OnUserApiCallbackListener listener) {
        if (platformId == 2) {
            FacebookLoginHelper.bind(activity, listener);
        } else if (platformId == 5) {
            WechatLoginHelper.bind(activity, listener);
        } else if (platformId == 10) {
            GoogleHelper.bind(activity, listener);
        } else if (platformId == 11) {
            InstagramLoginHelper.bind(activity, listener);
        } else if (platformId == 3) {
            MobileLoginHelper.bind(activity, listener);
        } else if (platformId == 4) {
            QqLoginHelper.bind(activity, listener);
        }
    }

    private static void doVisitorRegister(Activity activity, OnUserApiCallbackListener listener) {
        SilentLoginManager.getInstance().visitorRegister(activity, listener);
    }
}
