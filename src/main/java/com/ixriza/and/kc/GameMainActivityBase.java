/*
 * Hosts the Unity player activity and connects it to the IxriZa SDK, the expansion-file downloader
 * and a few platform services. On creation it shows the launch screen, then chains SDK
 * preparation, third-party initialisation and the SDK's own initialisation through callbacks,
 * ending with an InitSdkNotification message to Unity. Most public and package-private methods
 * simply forward to UserSDKManager or the IxriZa entry classes. Results that arrive later are
 * pushed back through Utils.UnitySendMessage under a fixed message name. The downloader client
 * stub is created only by StartDownload; after that, onResume connects it and onStop disconnects
 * it until CancelDownload drops it.
 */
package com.ixriza.and.kc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;
import android.os.StatFs;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.framework.TargetConfigure;
import com.ixriza.framework.UserSDKManager;
import com.ixriza.framework.Utils;
import com.ixriza.notification.SamsungNotificationUtil;
import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.component.permission.OnPermissionResultListener;
import com.ixriza.sdk.component.toolkit.OMTToolKit;
import com.ixriza.sdk.component.util.NetworkUtil;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.core.util.LanguageUtil;
import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.entry.IxriZaPush;
import com.ixriza.sdk.entry.IxriZaReport;
import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.sdk.entry.IxriZaShare;
import com.ixriza.sdk.entry.callback.SdkInitCallback;
import com.ixriza.sdk.launch.IxriZaLaunchManager;
import com.ixriza.sdk.launch.base.OnLaunchAnimationListener;
import com.ixriza.utils.FileHelper;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the Unity activity and receives expansion-download callbacks as an IDownloaderClient;
 * mUnityPlayer, used by the gesture methods, comes from the superclass.
 */
public class GameMainActivityBase extends UnityPlayerActivity implements IDownloaderClient {

    private ImageView mSplashView;
    /**
     * Null until StartDownload builds it; the lifecycle methods and CancelDownload check for null
     * before using it, and onServiceConnected reads its messenger.
     */
    private IStub mDownloaderClientStub;
    /**
     * Proxy to the download service, set each time the service connects.
     */
    private IDownloaderService mRemoteService;

    /**
     * Log tag for this activity; it is public, static and not final, so other code can read or
     * reassign it.
     */
    static public String TAG = "AndroidStudio";
    /**
     * Bundle passed to onCreate, kept so the SDK initialisation callback, which runs later, can
     * hand it to UserSDKManager.initOneMTSDK; it is null on a fresh start.
     */
    protected Bundle mSaveInstanceState;

    @Override
    public File getExternalCacheDir() {
        // getExternalCacheDir returns null when shared storage is not available, so the
        // app-private cache directory is returned instead.
        if (super.getExternalCacheDir() == null) {
            return super.getCacheDir();
        }
        return super.getExternalCacheDir();
    }

    @Override
    public File getExternalFilesDir(String type) {
        // Same fallback as the cache directory: when there is no external files directory for the
        // type, the internal files directory is returned and the type argument is ignored.
        if (super.getExternalFilesDir(type) == null) {
            return super.getFilesDir();
        }
        return super.getExternalFilesDir(type);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // The static instance is set first, so UserSDKManager already has the activity when any of
        // the setup below runs.
        UserSDKManager.instance = this;
        FileHelper.Init(getApplicationContext());
        TargetConfigure.init(this);
        // Stored before PrepareCallBack and prepare because the nested init callback reads this
        // field.
        mSaveInstanceState = savedInstanceState;

        // The launch screen is shown before SDK setup starts; U3dDismissSplash is the method that
        // removes it.
        showLaunch();
        UserSDKManager.BeforeInitOneMTSDK();
        // PrepareCallBack runs before OneMTSDK.prepare, so the listener exists before preparation
        // begins.
        PrepareCallBack();
        OneMTSDK.prepare(this);
    }

    /**
     * Sets up a two-stage chain: when preparation completes, third-party services are initialised
     * with an empty JSON config, and only when that also completes does the game-side setup run.
     * The order is beforeInitSdk, then initOneMTSDK with the saved bundle, then a logged event,
     * then the Unity notification, so Unity is told last.
     */
    private void PrepareCallBack() {
        OneMTSDK.registerSdkInitCallback(new SdkInitCallback() {
            @Override
            public void onComplete() {
                OneMTSDK.initThirdParty(GameMainActivityBase.this, new JSONObject(), new SdkInitCallback() {
                    @Override
                    public void onComplete() {
                        beforeInitSdk();
                        UserSDKManager.initOneMTSDK(GameMainActivityBase.this, mSaveInstanceState);
                        UserSDKManager.logEvent("101000100", "{\"result\":\"0\"}");
                        Utils.UnitySendMessage("InitSdkNotification", "");
                    }
                });
            }
        });
    }

    /**
     * Empty hook that runs inside the init chain just before UserSDKManager.initOneMTSDK;
     * subclasses can override it to do work that must come before SDK initialisation.
     */
    public void beforeInitSdk() {
    }

    /**
     * Shows the launch animation with the flag set to false; the completion listener only logs.
     */
    private void showLaunch() {
        IxriZaLaunchManager.showLaunch(this,  false, new OnLaunchAnimationListener() {
            @Override
            public void onCompleted() {
                Log.d("IxriZa", "logo onCompleted");
            }
        });
    }

    /**
     * Posts the dismissal to the UI thread, so it can be called from any thread.
     */
    public void U3dDismissSplash()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaLaunchManager.dismissSplash();
            }
        });
    }

    /**
     * Looks up a drawable by name in this package; Resources.getIdentifier returns 0 when no
     * drawable has that name.
     */
    private int GetIconID(String iconName) {
        return getResources().getIdentifier(iconName, "drawable", getPackageName());
    }

    /**
     * Reconnects the downloader stub on every resume once StartDownload has created it, and resets
     * the badge count to 0 each time the activity comes back.
     */
    protected void onResume() {
        if (mDownloaderClientStub != null) {
            mDownloaderClientStub.connect(this);
        }
        super.onResume();
        SamsungNotificationUtil.setBadge(this, 0);
    }

    /**
     * Disconnects the stub before the activity stops; the field stays non-null, so the next
     * onResume connects it again.
     */
    protected void onStop() {
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.disconnect(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The event is logged before super.onDestroy runs.
        UserSDKManager.logEvent("1090020", "{\"result\":\"0\"}");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity is passed to the push module, which
        // checks it for a push message.
        IxriZaPush.checkPushMessage(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both the share module and the account module with the same request
        // code.
        super.onActivityResult(requestCode, resultCode, data);
        IxriZaShare.onShareResult(requestCode, resultCode, data);
        IxriZaAccount.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Restarts the app by scheduling its own launch intent and then finishing this activity. The
     * alarm uses RTC with a trigger time of now, so it fires at once unless the device is asleep,
     * since RTC alarms wait for the next wake-up.
     */
    public void U3dRestartActivity() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());

        // Android 12 (API 31, S) and later require a PendingIntent to declare its mutability, so
        // FLAG_IMMUTABLE is added only on those versions.
        int immutableFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
        finish();
    }

    /**
     * Returns the free bytes on external storage as a decimal string, or "0" when the query fails.
     */
    public String U3dGetAvailableDiskSize() {
        return  getAvailableExternalStorage()+"";
    }

    /**
     * Measures the primary shared storage directory, not an app-specific one.
     */
    public  long getAvailableExternalStorage() {
        File file = Environment.getExternalStorageDirectory();
        return getAvailableBlockSize(file);
    }

    /**
     * Multiplies the block size by the number of blocks free to apps; for example, 4096-byte
     * blocks with 250000 available give 1024000000 bytes. Any Throwable, such as one from a bad
     * path, is caught and 0 is returned.
     */
    private long getAvailableBlockSize(File file) {
        long availableBlockNum = 0;
        try {
            long blockSize = 0;
            StatFs statFs = new StatFs(file.getPath());
            // The long getters exist from API 18 and avoid int overflow on large volumes; older
            // devices fall back to the int getters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSizeLong();
                availableBlockNum = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                availableBlockNum = statFs.getAvailableBlocks();
            }
            return blockSize * availableBlockNum;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void U3dSetLanguage(String language){
        // The language arrives as a numeric string; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        UserSDKManager.setLanguage(Integer.parseInt(language));
    }

    public void U3dSetAppVersion(String appVersion){
        UserSDKManager.setAppVersion(appVersion);
    }

    /**
     * The role fields are passed on as strings, unchanged; the wrappers from here down hand their
     * arguments straight to UserSDKManager.
     */
    public void U3dOnline(String playerName,String playerId,String serverId,String vipLevel,String gameVersion) {
        UserSDKManager.online(playerName, playerId, serverId, vipLevel, gameVersion);
    }

    public void U3dReline(){
        UserSDKManager.reline();
    }

    public void U3dOffline(){
        UserSDKManager.offline();
    }

    public void U3dUpdateUserRoleInfo(String playerName,String playerId,String serverId,String sysPhoto,String extension){
        UserSDKManager.updateGameUserInfo(playerName,playerId,serverId,sysPhoto,extension);
    }

    public void U3dReleaseResources(){
        UserSDKManager.releaseRes();
    }

    public void U3dLogin()
    {
        UserSDKManager.login();
    }

    public void U3dShowUserCenter()
    {
        UserSDKManager.showUserCenter();
    }

    public void U3dShowHikitsugiManageView(int scenesId) { UserSDKManager.showHikitsugiManageView(scenesId); }

    public void U3dShowAccountBind()
    {
        UserSDKManager.showBindView();
    }

    public void U3dSwitchAccount()
    {
        UserSDKManager.showSwitchAccountView();
    }

    public void U3dStartNewGame()
    {
        UserSDKManager.showStartNewGameView();
    }

    public boolean U3dIsAccountBind()
    {
        return UserSDKManager.isAccountBind();
    }

    public void U3dShowSocial()
    {
        UserSDKManager.showSocial();
    }

    public void U3dShowFAQ()
    {
        UserSDKManager.showFAQs();
    }

    public void U3dFeedback(final String userInfo,final boolean showAttachPage)
    {
        UserSDKManager.openFeedback(userInfo,showAttachPage);
    }

    public void U3dShowFAQSection(String sectionId)
    {
        UserSDKManager.showFAQSection(sectionId);
    }

    public void U3dShowSingleFAQ(String faqId)
    {
        UserSDKManager.showSingleFAQ(faqId);
    }

    public void U3dReportFinishGuide()
    {
        UserSDKManager.reportFinishGuide();
    }

    public void U3dReportLevelUp(String level)
    {
        UserSDKManager.reportLevelUp(level);
    }

    public void U3dReportStartCheckOut()
    {
        UserSDKManager.reportStartCheckOut();
    }

    public void U3dReportCancelPay()
    {
        UserSDKManager.reportCancelPay();
    }

    public void U3dReportPay(String jsonReport) {
        UserSDKManager.reportPay(jsonReport);
    }

    public void U3dReportPurchase(String gross, String currency, String extraJson) {
        // Unlike the other report wrappers, this one calls IxriZaReport directly. extraJson must
        // be a JSON object string; if it does not parse, jsonToMap returns an empty map and the
        // purchase is still reported.
        IxriZaReport.reportPurchase(gross, currency, jsonToMap(extraJson));
    }

    public void U3dReportJoinGroup()
    {
        UserSDKManager.reportJoinGroup();
    }

    public void U3dReportAlliance()
    {
        UserSDKManager.reportAlliance();
    }

    public void U3dReportPvp()
    {
        UserSDKManager.reportPvp();
    }

    public void U3dReportEnterGameStore()
    {
        UserSDKManager.reportEnterGameStore();
    }

    public void U3dReportEnterGiftBagStore()
    {
        UserSDKManager.reportEnterGiftBagStore();
    }

    public void U3dReportGetGift()
    {
        UserSDKManager.reportGetGift();
    }

    public void U3dReportConsumerVirtualCurrency()
    {
        UserSDKManager.reportConsumerVirtualCurrency();
    }

    public void U3dReportShare()
    {
        UserSDKManager.reportShare();
    }

    public void U3dReportLogEvent(String eventKey , String jsonReport) {
        UserSDKManager.logEvent(eventKey, jsonReport);
    }

    public void U3dReportCustomLogEvent(String eventKey , String jsonReport) {
        UserSDKManager.logCustomEvent(eventKey, jsonReport);
    }

    public void U3dReportLogError(String errorKey , String jsonReport) {
        UserSDKManager.logError(errorKey, jsonReport);
    }

    public void U3dSetGameReviewing(boolean gameReviewing)
    {
        UserSDKManager.setGameReviewing(gameReviewing);
    }

    public void U3dSetBizInfo(String params)
    {
        UserSDKManager.setBizInfo(params);
    }

    public void U3dRequestProducts(String productKeys)
    {
        UserSDKManager.requestProducts(productKeys);
    }

    public void U3dPay(String params)
    {
        UserSDKManager.pay(params);
    }

    public void U3dSubscribe(String params) {
        UserSDKManager.subscribe(params);
    }

    public void U3dRequestSubscriptionList(String params) { UserSDKManager.requestSubscriptionList(params); }

    public void U3dOpenGooglePlaySubs() { UserSDKManager.openGooglePlaySubs(); }

    public void U3dRestoreTransaction()
    {
        UserSDKManager.restoreTransaction();
    }

    public void U3dProcessReward()
    {
        UserSDKManager.processReward();
    }

    public void U3dShareLinkContent(String contentURL, int shareChannel, String hashTag, String quote, String attachedImage) {
        UserSDKManager.shareLinkContent(hashTag, shareChannel, contentURL, quote, attachedImage);
    }

    public void U3dSharePhotoContent(String photoPath, int shareChannel, String hashTag, String quote, String description) {
        UserSDKManager.SharePhotoContent(hashTag, shareChannel, photoPath, quote, description);
    }

    public void U3dShowForms(String questId)
    {
        UserSDKManager.showQuestionnaireView(questId);
    }

    public void U3dOpenSDKLink(String link)
    {
        UserSDKManager.openSDKLink(link);
    }

    public void U3dOpenSettings(String actionSettings) {
        // Starts whatever intent action string is passed in; if no activity handles it,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(actionSettings));
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // Sends overall progress to Unity as JSON, for example {"total":1000,"current":250}.
        JSONObject progressJson = new JSONObject();
        try {
            progressJson.put("total", progress.mOverallTotal);
            progressJson.put("current", progress.mOverallProgress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.UnitySendMessage("ExpansionDownProcess", progressJson.toString());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        // The start and completion messages carry an empty payload.
        String payload = "";
        Log.v("Unity", "onDownloadStateChanged: " + newState);
        // Only the start, the completion and the failures are sent to Unity; other states are only logged.
        switch (newState) {
            case STATE_DOWNLOADING:
                Utils.UnitySendMessage("ExpansionDownStart", payload);
                break;
            case STATE_COMPLETED:
                Utils.UnitySendMessage("ExpansionDownCompleted", payload);
                break;
            // failure states
            case 15:
            case 16:
            case 17:
            case 18:
            case STATE_FAILED:
                // The failure payload is a fixed prefix followed by the state number, so state 17
                // yields the prefix followed by 17.
                Utils.UnitySendMessage("ExpansionDownFailed", "下载失败：" + newState);
                break;
        }
    }

    /**
     * Called after the stub connects. The proxy is given the stub's messenger so the service can
     * send progress and state updates back. This relies on mDownloaderClientStub being set, which
     * StartDownload does before it connects.
     */
    @Override
    public void onServiceConnected(Messenger m) {
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    /**
     * Builds the save path of the main expansion file for the installed version code; returns an
     * empty string if the package lookup or the path building throws.
     */
    public String GetExpansionPath() {
        String result = "";
        try {
            String expansionFileName = Helpers.getExpansionAPKFileName(this, true,
                    getPackageManager().getPackageInfo(getPackageName(), 0)
                            .versionCode);
            result = Helpers.generateSaveFileName(this, expansionFileName);
        } catch (Exception ex) {
            Log.w("Unity", "Check GetExpansionPath Failed: " + ex.getMessage());
        }
        return result;
    }

    /**
     * Defaults to true, so any failure while building the path counts as a download being needed.
     * Otherwise the result is only whether the file is missing; neither size nor content is
     * checked.
     */
    public boolean NeedDownExpansion() {
        boolean needDown = true;
        try {
            String expansionFileName = Helpers.getExpansionAPKFileName(this, true,
                    getPackageManager().getPackageInfo(getPackageName(), 0)
                            .versionCode);
            String savePath = Helpers.generateSaveFileName(this, expansionFileName);
            File expansionFile = new File(savePath);
            needDown = !expansionFile.exists();
        } catch (Exception ex) {
            Log.w("Unity", "Check NeedDownExpansion Failed: " + ex.getMessage());
        }
        return needDown;
    }

    /**
     * Disconnecting and clearing the stub keeps onResume and onStop from using it again until
     * StartDownload creates a new one.
     */
    public void CancelDownload() {
        Log.v("Unity", "Expansion CancelDownload");
        if (mDownloaderClientStub != null) {
            mDownloaderClientStub.disconnect(this);
            mDownloaderClientStub = null;
        }
    }

    public void StartDownload() {
        // If the main expansion file already exists, Unity gets the completion message at once and
        // no service is started.
        if (!NeedDownExpansion()) {
            Utils.UnitySendMessage("ExpansionDownCompleted", "");
            return;
        }
        // Stub creation, the connection and the service start all run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(GameMainActivityBase.this, SFDownloaderService.class);
                    mDownloaderClientStub.connect(GameMainActivityBase.this);
                    Intent launchIntent = getIntent();
                    // The notification intent reopens this same activity class with the launch
                    // intent's action and categories copied onto it. NEW_TASK with CLEAR_TOP
                    // clears any activities above an existing instance.
                    Intent intentToLaunchThisActivityFromNotification = new Intent(GameMainActivityBase.this, GameMainActivityBase.this.getClass());
                    intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
                    // getCategories returns null when the launch intent has no categories, hence
                    // the check.
                    if (launchIntent.getCategories() != null) {
                        for (String category : launchIntent.getCategories()) {
                            intentToLaunchThisActivityFromNotification.addCategory(category);
                        }
                    }
                    int immutableFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;
                    PendingIntent pendingIntent = PendingIntent.getActivity(
                            GameMainActivityBase.this,
                            0,
                            intentToLaunchThisActivityFromNotification,
                            PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag);
                    // The download service is started through the library helper, with the pending
                    // intent for its notification.
                    DownloaderClientMarshaller.startDownloadServiceIfRequired(GameMainActivityBase.this, pendingIntent, SFDownloaderService.class);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("Unity", "Cannot find own package! MAYDAY!");
                    e.printStackTrace();
                    Utils.UnitySendMessage("ExpansionDownFailed", "download exception");
                }
            }
        });
    }

    /**
     * Voice-message wrappers; they are package-private and forward straight to UserSDKManager.
     */
    void U3dStartRecordMsgVoice() {
        UserSDKManager.startRecordMsgVoice();
    }

    void U3dCancelRecordMsgVoice() {
        UserSDKManager.cancelRecordMsgVoice();
    }

    void U3dStopRecordMsgVoice() {
        UserSDKManager.stopRecordMsgVoice();
    }

    void U3dUploadMsgVoice(String path) {
        UserSDKManager.uploadMsgVoice(path);
    }

    int U3dGetMsgVoiceDuration(String path) {
        return UserSDKManager.getMsgVoiceDuration(path);
    }

    void U3dDownloadMsgVoice(String path) {
        UserSDKManager.downloadMsgVoice(path);
    }

    void U3dPlayOrStopMsgVoice(String path) {
        UserSDKManager.playOrStopMsgVoice(path);
    }

    void U3dStopPlayMsgVoice() {
        UserSDKManager.stopPlayMsgVoice();
    }

    /**
     * The CTK wrappers pass their strings to UserSDKManager unchanged.
     */
    void U3dSetCTKParam(String gameVersion, String userId, String deviceId, String kingdomId, String allianceId) {
        UserSDKManager.setCTKParam(gameVersion, userId, deviceId, kingdomId, allianceId);
    }

    void U3dLogEventCtk(String event, String param) {
        UserSDKManager.logEventCtk(event, param);
    }

    void U3dAddCTKFixedParam(String key, String value) {
        UserSDKManager.addCTKFixedParam(key, value);
    }

    void U3dShowPolicyTerms() { UserSDKManager.showPolicyTerms(); }

    void U3dHidePolicyTerms() { UserSDKManager.hidePolicyTerms(); }

    /**
     * The carrier name and the device language come from SDK utilities and are returned as
     * strings.
     */
    public String U3dGetCarrier() { return NetworkUtil.getCarrier(this); }

    public String GetSysLanguageName() { return LanguageUtil.getDeviceLanguage(); }

    void U3dTestCrash() {
        // Always throws a RuntimeException with the message "Test Crash".
        throw new RuntimeException("Test Crash");
    }

    void U3dShowAccountDeletedHintDialog() {
        IxriZaAccount.showAccountDeletedHintDialog(this);
    }

    /**
     * The JSON string is parsed into a map that serves twice, first as the request parameters
     * and then as the reply. When the callback fires, isSuccess and isMatch are added to it. When
     * data is present, it is re-parsed into a Gson JsonObject and stored under response, so the
     * whole map serialises as nested JSON for Unity.
     */
    void U3dGetAdvertisingStrategy(String paramsJson) {
        // The map is a raw type, so the puts in the callback are unchecked.
        Map params = GsonUtil.parseToMap(paramsJson);
        IxriZaReport.fetchAdStrategy(params, new OnAdvertisingStrategyListener() {
            @Override
            public void onAdvertisingStrategy(boolean isSuccess, boolean isMatch, JSONObject data) {
                params.put("isSuccess", isSuccess);
                params.put("isMatch", isMatch);
                if (data != null) {
                    JsonObject response = (JsonObject) new JsonParser().parse(data.toString());
                    params.put("response", response);
                }
                Utils.UnitySendMessage("AdvertisingStrategyNtf", GsonUtil.toJsonStr(params));
            }
        });
    }

    /**
     * Copies the top-level entries of a JSONObject into a new map and returns an empty map for
     * null input. Nested objects and arrays stay as org.json values. opt cannot miss, because
     * every key comes from the object's own key list.
     */
    static Map<String , Object> convertToMap(JSONObject jsonObject) {
        Map<String , Object> map = new HashMap<String, Object>(5);
        if(null == jsonObject) {
            return map;
        }
        Iterator<String> keysItr = jsonObject.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = jsonObject.opt(key);
            map.put(key,value);
        }
        return map;
    }

    /**
     * Parses the string and copies its top-level entries. If parsing fails, the error is printed
     * and an empty map is returned, never null.
     */
    public static Map<String, Object> jsonToMap(String jsonData) {
        Map<String, Object>map = new HashMap<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonData);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    String U3dGetMetaData(String key ) { return TargetConfigure.getMetaData(key); }

    void U3dDisableSystemGesture() {
        // Both gesture calls act on the Unity player view inherited from the superclass.
        SystemGestureUtil.updateGestureExclusion(this, mUnityPlayer);
    }

    void U3dEnableSystemGesture() {
        SystemGestureUtil.cancelGestureExclusion(mUnityPlayer);
    }

    /**
     * The three memory queries return doubles taken directly from OMTToolKit.
     */
    double U3dGetAvailableMemory() {
        return OMTToolKit.getAvailableMemory(this);
    }

    double U3dGetUsedMemory() {
        return OMTToolKit.getUsedMemory(this);
    }

    double U3dGetTotalMemory() {
        return OMTToolKit.getTotalMemory(this);
    }

    int U3dPushAuthorizationState() {
        return IxriZaPush.pushAuthorizationState();
    }

    void U3dOpenPushNotificationsSettings() {
        IxriZaPush.openPushNotificationsSettings(this);
    }

    void U3dRequestNotificationPermission() {
        // Unity receives NtfPermissionResult with "1" when the permission is granted and "0" when
        // it is denied; the list of denied permissions is not passed on.
        IxriZaPush.requestNotificationPermission(this, new OnPermissionResultListener() {
            @Override
            public void onGranted() {
                Utils.UnitySendMessage("NtfPermissionResult", "1");
            }

            @Override
            public void onDenied(List<String> permissions) {
                Utils.UnitySendMessage("NtfPermissionResult", "0");
            }
        });
    }

    //-------------------- 以下为空实现的头像接口 --------------------
    void U3dChooseAvatar() {}
    void U3dCaptureAvatar() {}
    void U3dGetLastTimeAvatar() {}
    void U3dReportAvatar(String param) {}
    void U3dSetAvatarSize(String param) {}
    /**
     * Returns null for every user id.
     */
    String U3dGetAvatarUrl(String userId) {
        return null;
    }
}
