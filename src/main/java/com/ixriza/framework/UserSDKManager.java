/*
 * Bridges a game engine to a mobile SDK, a payment component and the CTK event library through one
 * static class. The activity is stored in the shared static instance by initOneMTSDK. Most methods
 * then post their SDK call onto that activity's UI thread, and results go back to the engine as
 * named messages through Utils.UnitySendMessage. Events logged before the activity is set are
 * queued in cacheLogEventList and flushed once during init. Payment calls stay blocked until the
 * payment init callback sets isPayInited. The game language comes from a saved index or from the
 * device locale.
 */
package com.ixriza.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.ixriza.ctk.CTKLibrary;
import com.ixriza.sdk.billing.IxriZaPayment;
import com.ixriza.sdk.billing.model.PayInfo;
import com.ixriza.sdk.billing.model.ProductInfo;
import com.ixriza.sdk.callback.report.bean.IxriZaDataPlatform;
import com.ixriza.sdk.callback.share.ShareCallback;
import com.ixriza.sdk.callback.social.game.GameActionCallback;
import com.ixriza.sdk.callback.social.game.GameSupportAction;
import com.ixriza.sdk.callback.social.message.OnCommunityUnreadMessageCountListener;
import com.ixriza.sdk.callback.social.message.OnFAQUnreadMessageCountListener;
import com.ixriza.sdk.component.util.NetworkUtil;
import com.ixriza.sdk.core.IxriZaLanguage;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.entry.IxriZaCommunity;
import com.ixriza.sdk.entry.OneMTFAQ;
import com.ixriza.sdk.entry.IxriZaReport;
import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.sdk.entry.IxriZaShare;
import com.ixriza.sdk.entry.IxriZaSupport;
import com.ixriza.sdk.terms.IxriZaTerms;
import com.ixriza.sdk.terms.ResultCallback;
import com.ixriza.sdk.user.base.OnUserCallbackListener;
import com.ixriza.sdk.user.base.model.IxriZaUserInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSDKManager {

    /**
     * The activity shared by every method here. Most calls post work to its UI thread or pass it
     * to the SDK, so initOneMTSDK must have set it before they run. While it is null, logEvent and
     * logCustomEvent queue their events, and doSetLanguage, reline and offline simply return.
     */
    public static Activity instance;

    // 游戏用户的数据
    // 用于本地存储语言设置等值的键值
    private static final String CURRENT_LANGUAGE = "CURRENT_LANGUAGE";
    /**
     * The name of the private SharedPreferences file. Its CURRENT_LANGUAGE key holds an int that
     * is used as an index into IxriZaLanguage.values().
     */
    private static final String GAME_USE_DATA = "GAME_USE_DATA";
    private static final String USER_SDK_MANAGER = "USER_SDK_MANAGER";

    // Events logged before init, in order: {eventID, jsonStr}, and a third item for a custom event.
    static List<String[]> cacheLogEventList = new ArrayList<>();
    /**
     * Not final, and most logs here use it. logEventCtk logs under the same literal string written
     * out, and a few calls use their own tags.
     */
    private static String TAG = "AndroidStudio";

    /**
     * 在调用 OneMTSDK.init(...) 方法前调用
     */
    public static void BeforeInitOneMTSDK() {
        // 初始化语言设置
        initLanguage();
        // This only switches the SDK's HTTP environment. BeforeInitOneMTSDK's own doc says it must
        // run before the SDK's init for the switch to take effect.
        if (TargetConfigure.isBeta()) {
            OneMTSDK.setBetaHttpEnvironment();
        }
    }

    /**
     * 初始化第三方 Activity 以供我们使用
     *
     * @param activity Activity
     */
    public static void initOneMTSDK(Activity activity, Bundle savedInstanceState){
        // This is assigned first because payInit and the steps after it call
        // instance.runOnUiThread or pass the activity on.
        instance = activity;
        // This only posts the payment init to the UI thread. isPayInited becomes true later, when
        // the payment component calls onInit, so payment calls made right after this return early.
        payInit();
        // The SDK reports in-app navigation requests through this callback. gameActionPushBack
        // turns each request into a PushBackNotification message for the engine.
        IxriZaSupport.setGameSupportActionCallback(new GameActionCallback() {
            @Override
            public void action(GameSupportAction gameAction) {
                gameActionPushBack(gameAction);
            }
        });
        // This only writes the signing-certificate digests to the log. Nothing is returned or
        // stored.
        showHashKey(instance);
        // The cache is flushed on the calling thread once instance is set. From then on, logEvent
        // and logCustomEvent report directly, so nothing new is added to the cache.
        reportCacheLogEvent();
        initCTK();
    }

    private static void initCTK(){
        // The CTK library receives the SDK version and the configured app version. setCTKParam
        // later fills in the user and server fields.
        CTKLibrary.getInstance().setSdkVersion(OneMTSDK.getSdkVersion());
        CTKLibrary.getInstance().setAppVersion(TargetConfigure.getVersion());
    }

    /**
     * 应用初始化的时候语言设置
     */
    private static void initLanguage() {
        // English is the fallback when nothing is saved and the device language is not matched
        // below. For example, a "ja" locale keeps ENGLISH.
        IxriZaLanguage language = IxriZaLanguage.ENGLISH;
        SharedPreferences preferences = instance.getSharedPreferences(GAME_USE_DATA, Context.MODE_PRIVATE);
        if (preferences.contains(CURRENT_LANGUAGE)) {
            // The default of 0 is never used, because contains() was checked first. The stored int
            // is whatever setLanguage last saved, and it must still be a valid index into
            // values(), or the lookup throws ArrayIndexOutOfBoundsException.
            int lanId = preferences.getInt(CURRENT_LANGUAGE, 0);
            language = IxriZaLanguage.values()[lanId];
        } else {
            // 默认情况下和当前的手机语言设置保持一致
            // 如果在支持的语言列表里面则按匹配的语言来接入，否则就默认成英文
            Locale locale = instance.getResources().getConfiguration().locale;
            // Only the language part of the locale is tested. For example, a locale of "ar" with
            // country "SA" gives getLanguage() "ar" and so ARABIC. Nine prefixes are checked in
            // order, and the first match wins.
            if (locale.getLanguage().startsWith("ar")) {
                language = IxriZaLanguage.ARABIC;
            } else if (locale.getLanguage().startsWith("en")) {
                language = IxriZaLanguage.ENGLISH;
            } else if (locale.getLanguage().startsWith("de")) {
                language = IxriZaLanguage.DEUTSCH;
            } else if (locale.getLanguage().startsWith("es")) {
                language = IxriZaLanguage.ESPANOL;
            } else if (locale.getLanguage().startsWith("fr")) {
                language = IxriZaLanguage.FRENCH;
            } else if (locale.getLanguage().startsWith("ru")) {
                language = IxriZaLanguage.RUSSIAN;
            } else if (locale.getLanguage().startsWith("it")) {
                language = IxriZaLanguage.ITALIAN;
            } else if (locale.getLanguage().startsWith("pt")) {
                language = IxriZaLanguage.PORTUGAL;
            } else if (locale.getLanguage().startsWith("tr")) {
                language = IxriZaLanguage.TURKISH;
            }
        }
        // The choice made here is not written back to preferences. Only setLanguage saves an
        // index, so a device-locale choice is worked out again on each start.
        doSetLanguage(language);
    }

    /**
     * 设置语言的时候
     *
     * @param iLanguage 语言
     */
    public static void setLanguage(int iLanguage) {
        // The engine passes the enum's ordinal. Any value outside 0 to values().length - 1 throws
        // before anything is applied or saved.
        IxriZaLanguage language = IxriZaLanguage.values()[iLanguage];
        doSetLanguage(language);

        SharedPreferences preferences = instance.getSharedPreferences(GAME_USE_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // 按照语言ID存储
        editor.putInt(CURRENT_LANGUAGE, iLanguage);
        // commit() writes synchronously on the calling thread. Its boolean result is ignored, so a
        // failed write goes unnoticed, and the saved index is read back by initLanguage on the
        // next launch.
        editor.commit();
    }

    static void doSetLanguage(final IxriZaLanguage newLanguage) {
        // If there is no activity, the language change is dropped without being queued, unlike
        // logged events.
        if (instance == null) {
            return;
        }
        // Both the SDK and CTK receive the same language inside one UI-thread task, so the two
        // stay in step. CTK gets the enum's toString() form.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTSDK.setGameLanguage(newLanguage);
                // 同步设置CTK的语言
                CTKLibrary.getInstance().setGameLang(newLanguage.toString());
            }
        });
    }

    /**
     * SDK内部业务事件推送
     * @param gameAction 业务事件
     */
    static void gameActionPushBack(GameSupportAction gameAction) {
        String command;
        // Four SDK actions map to engine command strings; for example, OpenMailList becomes
        // "mailView". Any other action gets an empty command.
        if (gameAction == GameSupportAction.OpenGameMall) {
            command = "rechargeView";
        } else if (gameAction == GameSupportAction.OpenEventCenter) {
            command = "eventCenterView";
        } else if (gameAction == GameSupportAction.OpenInfoCenter) {
            command = "infoCenter";
        } else if (gameAction == GameSupportAction.OpenMailList) {
            command = "mailView";
        } else {
            command = "";
        }
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty command means the action was not one of the four mapped ones, so
                // nothing is sent to the engine.
                if (command != ""){
                    Utils.UnitySendMessage("PushBackNotification", command);
                }
            }
        });
    }

    static void reportCacheLogEvent() {
        // Each entry is {eventID, jsonStr}, or {eventID, jsonStr, "custom"} when it was queued by
        // logCustomEvent. Entries are replayed in the order they were added.
        if(cacheLogEventList.isEmpty()){
            return;
        }
        for (String[] entry: cacheLogEventList) {
            String eventName = entry[0];
            String eventValue = entry[1];
            HashMap<String, String> params = new HashMap<>();
            JSONObject jsonObject;
            try {
                // The JSON object is flattened into string pairs. For example,
                // {"lvl":5,"tags":[1,2]} gives lvl="5" and tags="[1,2]", because nested values
                // become their JSON text.
                jsonObject = new JSONObject(eventValue);
                JSONArray names = jsonObject.names();
                if (names != null) {
                    for (int i = 0; i < names.length(); i++) {
                        String name = names.getString(i);
                        // Every key and value of each cached event is written to the debug log,
                        // which the live logEvent path does not do.
                        Log.d(TAG, name);
                        String value = jsonObject.get(name).toString();
                        Log.d(TAG, value);
                        params.put(name, value);
                    }
                }
            } catch (JSONException e) {
                // With malformed JSON, the pairs read before the failure stay in params and the
                // event is still reported. Text that does not parse at all is reported with an
                // empty map.
                e.printStackTrace();
            }
            // Only length is checked, so any third element marks a custom event. Custom events go
            // to the four data platforms named below, the same as logCustomEvent.
            if (entry.length > 2) {
                IxriZaReport.report(eventName, params, IxriZaDataPlatform.IXRIZA.getName(),
                        IxriZaDataPlatform.ADJUST.getName(), IxriZaDataPlatform.FACEBOOK.getName(),
                        IxriZaDataPlatform.FIREBASE.getName());
            } else {
                IxriZaReport.logEvent(eventName,params);
            }
        }
        // Clear the cache
        cacheLogEventList.clear();
    }

    public static void showHashKey(Context context) {
        //获取签名信息
        String HASH_KEY = "KeyHash:";
        PackageInfo packageInfo;
        try {
            // GET_SIGNATURES returns the package's signing certificates. A missing package name or
            // a missing digest algorithm is only printed, not rethrown.
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            for (Signature signature : signatures) {
                // A new digest is created for each certificate, so each log line covers one
                // certificate. "SHA" selects SHA-1 in the standard Java providers.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                // Base64.DEFAULT wraps lines, so the logged string ends with a newline.
                Log.v(HASH_KEY, "哈希>>>>" + Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置游戏的版本号。
     *
     * @param gameVersion 游戏版本号
     */
    public static void setAppVersion(final String gameVersion) {
        // This is handed straight to the SDK on the calling thread. initCTK sets CTK's version
        // separately from TargetConfigure.
        OneMTSDK.setGameVersion(gameVersion);
    }

    /**
     * 设置是否正在审核中
     *
     * @param isGameReviewing 审核状态
     */
    public static void setGameReviewing(final boolean isGameReviewing) {
        OneMTSDK.setGameReviewing(isGameReviewing);
    }

    /**
     * 游戏用户上线。
     * @param name 用户昵称
     * @param gameUserid 用户id
     * @param serverId 服务器id
     * @param vipLevel 用户vip等级
     * @param version 游戏版本
     */
    public static void online(final String name, final String gameUserid, final String serverId, final String vipLevel, final String version) {
        // The online call and the registration of the unread-count listeners run in one UI-thread
        // task. This means the listeners are set only after the SDK has been told the player is
        // online.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTSDK.gameOnline(name, gameUserid, serverId, vipLevel, version);
                // The listeners are registered again on every online and reline. The FAQ and
                // community setters are called again with new listener objects.
                SetUnReadNum();
            }
        });
    }

    /**
     * 注册FAQ和社区未读消息数的回调
     */
    static void SetUnReadNum() {
        // Counts are sent as decimal strings. For example, 3 unread FAQ messages send "3" as
        // FAQUnreadMsgNotification.
        OneMTFAQ.setUnreadMessageListener(new OnFAQUnreadMessageCountListener() {
            @Override
            public void onUnreadMessageCountReceived(int count) {
                Utils.UnitySendMessage("FAQUnreadMsgNotification", "" + count);
            }
        });

        IxriZaCommunity.setUnreadMessageListener(new OnCommunityUnreadMessageCountListener() {
            @Override
            public void onUnreadMessageCountReceived(int count) {
                Utils.UnitySendMessage("CommunityUnreadMsgNotification", "" + count);
            }
        });
    }

    /**
     * 游戏用户重新接入时。
     * 一般为游戏内部经历了断线或者暂停了，需要在重新返回游戏的这段时间调用此方法。
     */
    public static void reline() {
        // This returns silently without an activity, so a reline before init has no effect.
        if (instance == null) {
            return;
        }
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTSDK.gameReline();
                SetUnReadNum();
            }
        });
    }

    /**
     * 用户下线时。
     */
    public static void offline() {
        if (instance == null) {
            return;
        }
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTSDK.gameOffline();
            }
        });
    }

    public static void updateGameUserInfo(final String playerName,
                                          final String playerID,
                                          final String serverId,
                                          final String sysPhoto,
                                          final String extension)
    {
        // All five strings are passed to the SDK exactly as received, on the UI thread.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTSDK.updateGamePlayer(playerName, playerID,serverId,sysPhoto,extension);
            }
        });
    }

    public static void releaseRes() {
        // Unlike reline and offline, this does not check for a null instance.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTSDK.release();
            }
        });
    }

    /**
     * 登录
     */
    public static void login() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is set inside the same UI-thread task, just before
                // IxriZaAccount.login. This means login results are delivered to it.
                IxriZaAccount.setOnUserCallbackListener(new OnUserCallbackListener() {
                    /**
                     * 用户登录成功后的回调
                     * @param info onemt账户信息
                     */
                    @Override
                    public void onUserLoginSuccess(IxriZaUserInfo info) {
                        String userId = info.getUserId();
                        String originalId = info.getOriginalId();
                        String authId = info.getAuthId();
                        // The SDK's original id is sent under the key "deviceId". For example,
                        // userId "42" gives {"userId":"42","deviceId":...,"authId":...} as
                        // LoginNotification.
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("userId", userId);
                            jo.put("deviceId", originalId);
                            jo.put("authId", authId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Utils.UnitySendMessage("LoginNotification", jo.toString());
                    }

                    /**
                     * 用户登录失败后的回调
                     * @param rtnCode 失败代码
                     * @param errMsg 失败信息
                     */
                    @Override
                    public void onUserLoginFailed(String rtnCode, String errMsg) {
                        // A normal login failure only logs its code. The engine gets no message
                        // for it, so the engine must not wait on one.
                        Log.d(TAG, "登录失败. onUserLoginFailed:" + rtnCode);
                    }

                    @Override
                    public void onHikitsugiLoginFailed(int result, String errMsg) {
                        // Result 2 opens the management view with scene id 2. Every other result
                        // is only logged.
                        if (result == 2) {
                            //需要弹出页面的
                            UserSDKManager.showHikitsugiManageView(2);
                        } else {
                            Log.d(TAG, "登录失败. onHikitsugiLoginFailed:" + result);
                        }
                    }

                    /**
                     * 需要重新登录时的回调
                     */
                    @Override
                    public void onUserReload() {
                        // The engine gets an empty ReLoginNotification and is left to start a new
                        // login itself.
                        Utils.UnitySendMessage("ReLoginNotification", "");
                    }

                    /**
                     * 用户信息改变的回调
                     * @param type 用户信息改变的类型
                     * @param info onemt账户信息
                     */
                    @Override
                    public void onUserInfoChanged(int type, IxriZaUserInfo info) {
                        // This builds the same three-key JSON as a login success, but sends it as
                        // LoginInfoChangeNot, and the change type is not included.
                        String userId = info.getUserId();
                        String originalId = info.getOriginalId();
                        String authId = info.getAuthId();
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("userId", userId);
                            jo.put("deviceId", originalId);
                            jo.put("authId", authId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Utils.UnitySendMessage("LoginInfoChangeNot", jo.toString());
                    }

                    /**
                     * 用户账号绑定了其它平台账号
                     * @param type 平台类型
                     */
                    @Override
                    public void onUserBound(int type) {
                        Log.d(TAG, "onUserBound.");
                    }

                    /**
                     * 用户取消登录的回调
                     */
                    @Override
                    public void onUserLoginCancel() {
                        Log.d(TAG, "onUserLoginCancel.");
                    }

                    /**
                     * 用户弹窗选择退出游戏后的回调
                     */
                    @Override
                    public void onQuitGame() {
                        Log.d(TAG, "onQuitGame.");
                    }
                });
                // The login is started only after the listener above is in place, because both run
                // in this single Runnable.
                IxriZaAccount.login(instance);
            }
        });
    }

    /**
     * 弹出账号中心界面
     */
    public static void showUserCenter() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAccount.showUserCenter(instance);
            }
        });
    }

    /**
     * 弹出引き継ぎ管理界面
     */
    public static void showHikitsugiManageView(int scenesId) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The shared Activity is cast to FragmentActivity, so this view can only open when
                // the activity passed to initOneMTSDK is a FragmentActivity. Otherwise the cast
                // throws on the UI thread.
                IxriZaAccount.showHikitsugiManageView((FragmentActivity)instance,scenesId);
            }
        });
    }

    /**
     * 弹出账号绑定页面
     */
    public static void showBindView() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAccount.showBindAccountView(instance);
            }
        });
    }

    /**
     * 弹出账号切换页面
     */
    public static void showSwitchAccountView() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAccount.showSwitchAccountView(instance);
            }
        });
    }

    /**
     * 开始新游戏
     */
    public static void showStartNewGameView() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaAccount.showStartNewGameView(instance);
            }
        });
    }

    /**
     * 判断账号是否进行了绑定。
     *
     * @return 是不是已经绑定了其它平台。
     */
    public static boolean isAccountBind(){
        // This is answered synchronously on the caller's thread, without going through
        // runOnUiThread.
        return IxriZaAccount.isAccountBound();
    }

    /**
     * 弹出游戏交流社区
     */
    public static void showSocial() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaCommunity.showCommunity(instance);

            }
        });
    }

    /**
     * 弹出FAQ页面
     */
    public static void showFAQs() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTFAQ.showFAQ(instance);

            }
        });
    }

    /**
     * 弹出我的问题反馈界面
     *
     * @param extra 传给反馈界面的来源参数
     */
    public static void openFeedback(final String extra, final boolean isDirectToFeedback) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only extra reaches the SDK's my-issues view. The boolean parameter is not passed
                // on.
                OneMTFAQ.showMyIssues(instance, extra);
            }
        });
    }

    //弹出问答界面的section
    public static void showFAQSection(String sectionId) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTFAQ.showFAQSection(instance, sectionId);
            }
        });
    }

    //进入问答h5的某个问题
    public static void showSingleFAQ(String faqId) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneMTFAQ.showSingleFAQ(instance, faqId);
            }
        });
    }

    /**
     * 打开SDK指定h5页内链接
     * @param url h5地址
     */
    public static void openSDKLink(final String url) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The URL goes to the SDK without the activity, unlike the other view calls here.
                IxriZaSupport.showH5Page(url);
            }
        });
    }

    /**
     * 打开SDK指定问卷页面超链接
     * @param questId 问卷ID
     */
    public static void showQuestionnaireView(final String questId) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaSupport.showQuestionnaireView(instance, questId);
            }
        });
    }

    /**
     * 分享链接信息到SNS
     *
     * @param shareName    分享名称
     * @param shareType    分享到的目的地
     * @param contentUrl   目标链接地址
     * @param contentTitle 分享标题
     * @param imageUrl     分享图片地址
     */
    public static void shareLinkContent(final String shareName, final int shareType, final String contentUrl, final String contentTitle, final String imageUrl) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty string is passed between the title and the image URL. The engine
                // receives ShareLinkContentNotification with "0" on success, "7" on cancel, "-1"
                // on an unknown result, or the numeric error code on failure.
                IxriZaShare.share(shareType, instance,
                        contentUrl, contentTitle, "", imageUrl, shareName,
                        new ShareCallback() {
                            @Override
                            public void onShareFailed(int errorCode, String errorMsg) {
                                Log.d("TAG", "failed code : " + errorCode + " error : " + errorMsg);
                                Utils.UnitySendMessage("ShareLinkContentNotification", "" + errorCode);
                            }
                            @Override
                            public void onShareSuccess() {
                                Utils.UnitySendMessage("ShareLinkContentNotification", "0");
                            }
                            @Override
                            public void onShareCancel() {
                                Utils.UnitySendMessage("ShareLinkContentNotification", "7");
                            }
                            @Override
                            public void onShareUnknownResult() {
                                Utils.UnitySendMessage("ShareLinkContentNotification", "-1");
                            }
                        }
                );
            }
        });
    }

    /**
     * 分享图片信息到SNS
     *
     * @param shareName           分享名称
     * @param type                分享到的目的地
     * @param imagePath           要分享图片的路径
     * @param caption             标题（未使用）
     * @param descriptionContent  描述文字
     */
    public static void SharePhotoContent(final String shareName, final int type, final String imagePath, final String caption, final String descriptionContent) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "分享参数：" + type  + " " + imagePath);
                // Null is passed where the caption would go, so caption is never used, and the
                // description is sent instead. The results use the same "0", "7" and "-1" codes as
                // link sharing.
                IxriZaShare.sharePhoto(type, instance, imagePath, null,descriptionContent,shareName,
                        new ShareCallback() {
                            @Override
                            public void onShareFailed(int errorCode, String errorMsg) {
                                Log.d(TAG, "failed code : " + errorCode + " error : " + errorMsg);
                                // Unlike link sharing, the failure notification here carries the
                                // error message text rather than the numeric code.
                                Utils.UnitySendMessage("SharePhotoContentNotification", "" + errorMsg);
                            }
                            @Override
                            public void onShareSuccess() {
                                Utils.UnitySendMessage("SharePhotoContentNotification", "0");
                            }
                            @Override
                            public void onShareCancel() {
                                Utils.UnitySendMessage("SharePhotoContentNotification", "7");
                            }
                            @Override
                            public void onShareUnknownResult() {
                                Utils.UnitySendMessage("SharePhotoContentNotification", "-1");
                            }
                        }
                );
            }
        });
    }

    /**
     * 上传完成新手引导事件，
     * 在用户完成游戏新手引导时调用。
     */
    public static void reportFinishGuide() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaReport.reportFinishGuide();
            }
        });
    }

    /**
     * 上传用户等级提升事件
     *
     * @param levelStr String 用户此次提升到的等级
     */
    public static void reportLevelUp(final String levelStr) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaReport.reportLevelUp(levelStr);
            }
        });
    }

    /**
     * 上传用户查看(进入打开)充值界面事件。
     */
    public static void reportStartCheckOut() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaReport.reportStartCheckOut();
            }
        });
    }

    /**
     * 上报用户取消付款事件
     */
    public static void reportCancelPay() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaReport.reportCancelPay();
            }
        });

    }

    /**
     * 上传用户加入队伍事件。
     */
    public static void reportJoinGroup() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaReport.reportJoinGroup();
            }
        });

    }

    /**
     * 上传用户加入联盟事件。
     */
    public static void reportAlliance() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaReport.reportAlliance();
            }
        });
    }

    /**
     * 上报游戏内用户之间PK事件
     */
    public static void reportPvp() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaReport.reportPvp();
            }
        });
    }

    /**
     * 上报进入游戏商城事件
     */
    public static void reportEnterGameStore() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaReport.reportEnterGameStore();
            }
        });
    }

    /**
     * 上报消耗虚拟货币事件
     */
    public static void reportConsumerVirtualCurrency() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "reportConsumerVirtualCurrency");
                // The engine-facing name refers to virtual currency, while the SDK report called
                // is reportConsumerGold.
                IxriZaReport.reportConsumerGold();
            }
        });

    }

    /**
     * 进入礼包商城时需要上传的事件
     */
    public static void reportEnterGiftBagStore() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Unity", "reportEnterGiftBagStore");
                IxriZaReport.reportEnterGiftBagStore();
            }
        });
    }

    /**
     * 获得礼包时候上传的数据
     */
    public static void reportGetGift() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaReport.reportGetGift();
            }
        });
    }

    /**
     * 上报分享事件
     */
    public static void reportShare() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaReport.reportShare();
            }
        });
    }

    //LogEvent上报的接口，未初始化时先缓存
    public static void logEvent(final String eventID, final String jsonStr) {
        // Before init, the raw JSON text is queued unparsed. Parsing happens later in
        // reportCacheLogEvent, on the thread that calls initOneMTSDK.
        if (instance == null) {
            cacheLogEventList.add(new String[]{eventID, jsonStr});
            return;
        }
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flattening is the same as in reportCacheLogEvent, without the per-key debug
                // logs. For example, {"a":1} gives a="1", and a JSON parse error still reports the
                // event with the pairs gathered so far.
                HashMap<String, String> params = new HashMap<>();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    JSONArray names = jsonObject.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); i++) {
                            String name = names.getString(i);
                            String value = jsonObject.get(name).toString();
                            params.put(name, value);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "logEvent ID : " + eventID);
                IxriZaReport.logEvent(eventID,params);
            }
        });
    }

    //logCustomEvent上报的接口，未初始化时先缓存
    public static void logCustomEvent(final String eventID, final String jsonStr) {
        if (instance == null) {
            // The third element "custom" is the marker that reportCacheLogEvent checks through
            // entry.length > 2. The text itself is never read.
            cacheLogEventList.add(new String[]{eventID, jsonStr, "custom"});
            return;
        }
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    JSONArray names = jsonObject.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); i++) {
                            String name = names.getString(i);
                            String value = jsonObject.get(name).toString();
                            params.put(name, value);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "logCustomEvent ID : " + eventID);
                // Custom events name four data platforms explicitly, while logEvent uses the SDK's
                // default routing.
                IxriZaReport.report(eventID, params, IxriZaDataPlatform.IXRIZA.getName(),
                        IxriZaDataPlatform.ADJUST.getName(), IxriZaDataPlatform.FACEBOOK.getName(),
                        IxriZaDataPlatform.FIREBASE.getName());
            }
        });
    }

    //上报错误信息
    public static void logError(final String errorName, final String errorMsg) {
        // This has no null-instance check and no cache, so an error logged before init is not
        // queued like logEvent.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaReport.logError(errorName, errorMsg);
            }
        });
    }

    /**
     * 开始录音
     */
    public static void startRecordMsgVoice() {
    }
    /**
     * 停止录音
     */
    public static void stopRecordMsgVoice() {
    }
    /**
     * 取消录音
     */
    public static void cancelRecordMsgVoice() {
        Log.d(TAG, "取消录音 ");
    }
    /**
     * 上传录音
     *
     * @param localRecIdentifier 录音文件的绝对文件名，包含文件后缀
     */
    public static void uploadMsgVoice(final String localRecIdentifier) {
    }
    /**
     * 停止播放录音
     */
    public static void stopPlayMsgVoice() {
    }
    /**
     * 下载语音
     *
     * @param remoteRecIdentifier 远端语音文件完整url路径
     */
    public static void downloadMsgVoice(final String remoteRecIdentifier) {
    }
    /**
     * 获取录音时长
     *
     * @param localRecIdentifier 录音文件的绝对文件名，包含文件后缀
     */
    public static int getMsgVoiceDuration(final String localRecIdentifier) {
        // A constant 0 is returned for any file.
        return 0;
    }
    /**
     * 播放或停止录音
     *
     * @param localRecIdentifier 录音文件的绝对文件名，包含文件后缀
     */
    public static void playOrStopMsgVoice(final String localRecIdentifier) {
    }

    /**
     * 上报游戏中消费上报
     */
    public static void reportPay(final String eventValue) {
    }

    /**
     * This is set only by the payment component's onInit callback and is never reset. Each payment
     * entry point below returns early, with only a log line, while it is false.
     */
    private static boolean isPayInited = false;

    /**
     * The value is handed to the payment component when it asks through requestBizInfo. setBizInfo
     * must therefore run before a purchase that needs it, or the last value set, or "", is sent.
     */
    private static String bizInfoCache = "";

    public static void setBizInfo(String bizInfo) {
        // Only the latest value is kept. No copy is made per purchase.
        bizInfoCache = bizInfo;
    }

    public static void payInit() {
        Log.d(TAG, "payInit: 支付初始化");

        // Payment init runs on the UI thread with the configured pay channel. The callbacks in
        // this object serve every later purchase and subscription.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaPayment.init(TargetConfigure.getPayChannel(), instance,
                        new IxriZaPayment.PurchaseCallback() {

                            @Override
                            public void onInit() {
                                // This is the only place the payment entry points are unlocked.
                                isPayInited = true;
                            }

                            @Override
                            public void onComplete(int resultCode, String errorMsg) {
                                Log.d(TAG, "==支付返回: " + resultCode);
                                // The result codes map to engine messages: 0 to
                                // PaySuccessNotification, 2 to PayCancelNotification, 1000 to
                                // PayClosedNotification, and anything else to PayFailNotification
                                // with errorMsg.
                                if (resultCode == 0) {
                                    Utils.UnitySendMessage("PaySuccessNotification", "");
                                } else if (resultCode == 2) {
                                    Utils.UnitySendMessage("PayCancelNotification", "");
                                } else if (resultCode == 1000) {
                                    //支付组件关闭的时候的逻辑都在这里处理
                                    Utils.UnitySendMessage("PayClosedNotification", "");
                                } else {
                                    Utils.UnitySendMessage("PayFailNotification", errorMsg);
                                }
                            }

                            @Override
                            public void requestBizInfo() {
                                // bizInfo 直接透传
                                String bizInfo = bizInfoCache;
                                Log.d(TAG, "==支付扩展信息: " + bizInfo);
                                // The cached text is returned synchronously inside the request
                                // callback, with no change.
                                IxriZaPayment.onBizInfoResponse(bizInfo);
                            }
                        }
                );
            }
        });
    }

    public static void requestProducts(String productList) {
        // Before onInit, the request is dropped and the engine gets no ProductListNotification at
        // all, not even REQUEST_FAIL.
        if (!isPayInited) {
            Log.d(TAG, "requestProducts: 支付还未初始化完成");
            return;
        }
        Log.d(TAG, "requestProducts: 支付请求商品数据");
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The ids come from a comma-separated string. For example, "gem_1,gem_2" gives
                    // ["gem_1","gem_2"], and an empty string gives [""]. Spaces are kept, so "a,
                    // b" yields " b".
                    String[] products = productList.split(",");
                    Log.d(TAG, "请求商品: " + Arrays.asList(products).toString());
                    IxriZaPayment.requestProductList(Arrays.asList(products), new IxriZaPayment.ProductCallback() {
                        // Inside onComplete, productList is the returned List<ProductInfo>, which
                        // shadows the String parameter of the same name.
                        @Override
                        public void onComplete(boolean isSuccess, List<ProductInfo> productList) {
                            Log.d(TAG, "请求商品回包: " + isSuccess + " ");
                            if (isSuccess) {
                                // productList 为商品信息，异步返回
                                String json = GsonUtil.toJsonStr(productList);
                                Log.d(TAG, "请求商品成功: " + json);
                                Utils.UnitySendMessage("ProductListNotification", json);
                            } else {
                                Log.d(TAG, "请求商品失败");
                                Utils.UnitySendMessage("ProductListNotification", "REQUEST_FAIL");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception thrown while splitting or issuing the request sends the same
                    // REQUEST_FAIL as a failed callback. A null productList string ends up here.
                    Utils.UnitySendMessage("ProductListNotification", "REQUEST_FAIL");
                }
            }
        });
    }

    public static void pay(String payData) {
        if (!isPayInited) {
            Log.d(TAG, "pay: 支付还未初始化完成");
            return;
        }
        Log.d(TAG, "pay: 请求支付");
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // payData must be JSON that GsonUtil can map onto PayInfo. Any exception from
                    // parsing, from getProductId or from purchase is caught below.
                    PayInfo payInfo = GsonUtil.fromJsonStr(payData, PayInfo.class);
                    Log.d(TAG, "支付参数: " + payData);
                    Log.d(TAG, "支付参数2: " + payInfo.getProductId());
                    IxriZaPayment.purchase(payInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception text is appended to "", so a null message arrives as "null".
                    // The result of a started purchase comes back later through the onComplete
                    // callback set in payInit.
                    Utils.UnitySendMessage("PayFailNotification", "" + e.getMessage());
                }
            }
        });
    }

    public static void requestSubscriptionList(String subscriptionList) {
        if (!isPayInited) {
            Log.d(TAG, "requestProducts: 支付还未初始化完成");
            return;
        }
        Log.d(TAG, "requestProducts: 支付请求订阅商品数据");
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The parsing matches requestProducts, but the results go to
                    // SubscriptionListNotification.
                    String[] products = subscriptionList.split(",");
                    Log.d(TAG, "请求订阅商品: " + Arrays.asList(products).toString());
                    IxriZaPayment.requestSubscriptionProductList(Arrays.asList(products), new IxriZaPayment.ProductCallback() {
                        @Override
                        public void onComplete(boolean isSuccess, List<ProductInfo> productList) {
                            Log.d(TAG, "请求订阅商品回包: " + isSuccess + " ");
                            if (isSuccess) {
                                // productList 为商品信息，异步返回
                                String json = GsonUtil.toJsonStr(productList);
                                Log.d(TAG, "请求订阅商品成功: " + json);
                                Utils.UnitySendMessage("SubscriptionListNotification", json);
                            } else {
                                Log.d(TAG, "请求订阅商品失败");
                                Utils.UnitySendMessage("SubscriptionListNotification", "REQUEST_FAIL");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.UnitySendMessage("SubscriptionListNotification", "REQUEST_FAIL");
                }
            }
        });
    }

    public static void subscribe(String subData) {
        if (!isPayInited) {
            Log.d(TAG, "subscribe: 支付还未初始化完成");
            return;
        }
        Log.d(TAG, "subscribe: 请求支付订阅");
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PayInfo payInfo = GsonUtil.fromJsonStr(subData, PayInfo.class);
                    Log.d(TAG, "支付参数: " + subData);
                    Log.d(TAG, "支付参数2_: " + payInfo.getProductId());
                    // Subscriptions share the payInit callback, so their results arrive as the
                    // same Pay* notifications as purchases.
                    IxriZaPayment.subscribe(payInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.UnitySendMessage("PayFailNotification", "" + e.getMessage());
                }
            }
        });
    }

    public static void openGooglePlaySubs() {

    }


    public static void restoreTransaction() {
        if (!isPayInited) {
            Log.d(TAG, "restoreTransaction: 支付还未初始化完成");
            return;
        }
        Log.d(TAG, "restoreTransaction: 支付请求补单");
        // Unlike pay and subscribe, this runs on the caller's thread without runOnUiThread.
        IxriZaPayment.restoreTransaction();
    }

    public static void processReward() {
        if (!isPayInited) {
            Log.d(TAG, "processReward: 支付还未初始化完成");
            return;
        }
        Log.d(TAG, "processReward: 预注册 处理奖励订单");
        // This is also called directly on the caller's thread, behind the same init check.
        IxriZaPayment.processReward();
    }

    /**
     * 初始化CTK所有信息。
     *
     * @param gameVersion 游戏版本号
     * @param userId 当前登录的用户ID
     * @param deviceId 设备唯一表示
     * @param kingdomId 服务器国家ID
     * @param allianceId 服务器联盟ID
     */
    public static void setCTKParam(final String gameVersion, final String userId, final String deviceId, final String kingdomId,
                                   final String allianceId) {
        // The five values are set on the caller's thread, one after another, with no null checks
        // here. deviceId is stored through setImeiData.
        CTKLibrary.getInstance().setGameVersion(gameVersion);
        CTKLibrary.getInstance().setUserId(userId);
        CTKLibrary.getInstance().setImeiData(deviceId);
        CTKLibrary.getInstance().setKingdomId(kingdomId);
        CTKLibrary.getInstance().setAllianceId(allianceId);
    }

    //CTK事件上报的接口，事件名加 client_ 前缀
    public static void logEventCtk(final String eventName, final String jsonStr) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every CTK event name gets the prefix. For example, "level_up" becomes
                // "client_level_up".
                String name = "client_" + eventName;
                Log.d("AndroidStudio", "name : " + name + " dataJson : " + jsonStr);
                HashMap<String, Object> params = new HashMap<>();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonStr);
                    JSONArray names = jsonObject.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); i++) {
                            String key = names.getString(i);
                            // Unlike logEvent, the values keep their JSON types here. A number
                            // stays a Number and a nested object stays a JSONObject rather than
                            // becoming a string.
                            params.put(key, jsonObject.get(key));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With malformed JSON, the event is still logged to CTK with whatever pairs were
                // read before the failure.
                CTKLibrary.getInstance().logEvent(name, params);
            }
        });
    }

    /**
     * 设置CTK所需的固定参数
     *
     * @param paramKey CTK固定参数Key
     * @param paramValue CTK固定参数Value
     */
    public static void addCTKFixedParam(final String paramKey, final String paramValue) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The key and value are added as fixed parameters in CTK's log reporting. This is
                // posted to the UI thread, unlike setCTKParam.
                CTKLibrary.getInstance().addLogReportFixedParam(paramKey, paramValue);
            }
        });
    }

    /**
     * 弹窗条款，并根据返回的结果回调相应的UnitySendMessage
     */
    public static void showPolicyTerms() {
        // The engine learns the outcome only through AcceptPolicyTerms or RefusePolicyTerms, both
        // sent with empty content.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 展示Policy相关的内容，在对应的回调里面通知Unity
                IxriZaTerms.showPolicyTerms(instance, new ResultCallback() {
                    @Override
                    public void onAccept() {
                        Utils.UnitySendMessage("AcceptPolicyTerms","");
                    }

                    @Override
                    public void onRefuse() {
                        Utils.UnitySendMessage("RefusePolicyTerms","");
                    }
                });
            }
        });
    }

    public static void hidePolicyTerms(){
        // This closes the terms window on the UI thread and sends no engine message.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //关闭窗口
                IxriZaTerms.hidePolicyTerms();
            }
        });
    }

    public static String GetCarrier() {
        // This is read synchronously on the caller's thread and needs instance to have been set by
        // initOneMTSDK.
        return NetworkUtil.getCarrier(instance);
    }
}
