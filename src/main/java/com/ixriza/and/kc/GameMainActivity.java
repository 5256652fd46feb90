/*
 * Connects a game engine to an ad SDK and a consent helper, with each `U3d` method as an entry
 * point and outcomes reported through `Utils.UnitySendMessage` as named notifications. Consent is
 * gathered first, and the ad SDK is started only once `canRequestAds` allows it, guarded by the
 * shared `isInitialized` flag. A rewarded ad is preloaded by ad unit, fetched with `isReady`, then
 * shown. Its show callbacks map onto enter, exit, fail and reward notifications.
 */
package com.ixriza.and.kc;

import android.util.Log;

import com.ixriza.framework.Utils;
import com.ixriza.sdk.component.advert.OMTAdConsent;
import com.ixriza.sdk.component.advert.IxriZaAdvert;
import com.ixriza.sdk.component.advert.base.consent.AbsConsent;
import com.ixriza.sdk.component.advert.base.exception.AdvertError;
import com.ixriza.sdk.component.advert.base.listener.OnAdPreloadResultCallback;
import com.ixriza.sdk.component.advert.base.listener.OnInitCompleteCallback;
import com.ixriza.sdk.component.advert.base.listener.OnShowRewardAdCallback;
import com.ixriza.sdk.component.advert.base.model.ADRewardedAd;
import com.ixriza.sdk.component.advert.base.model.AdPreloadInfo;
import com.ixriza.sdk.component.advert.base.model.AdPreloadResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameMainActivity extends GameMainActivityBase {

    /**
     * Becomes true only inside `tryInitAdSDK` after requests are allowed, so `U3dAdvertInit` runs
     * at most once per consent round even though two paths try it.
     */
    private boolean isInitialized = false;

    boolean U3dIsPrivacyOptionsRequired() {
        return OMTAdConsent.isPrivacyOptionsRequired(this);
    }

    /**
     * The privacy form is posted to the UI thread because it presents UI over this activity. Its
     * outcome is only logged; no notification is sent back.
     */
    void U3dAdvertPresentPrivacyOptions() {
        runOnUiThread(
                new Runnable() {
                    public void run() {
                        OMTAdConsent.presentPrivacyOptions(
                                GameMainActivity.this,
                                new AbsConsent.OnCompletionHandler() {
                                    @Override
                                    public void onCompletion(boolean isSuccess, int errorCode, String errorMessage) {
                                        Log.d(TAG, "presentPrivacyOptions: " + errorMessage);
                                    }
                                });
                    }
                });
    }

    void U3dAdvertRestPrivacyOptions() {
        OMTAdConsent.reset(this);
    }

    /**
     * Initialization is attempted twice: once right after gathering starts, in case
     * `canRequestAds` already returns true, and again in the success callback. If consent
     * gathering fails, only a log entry is written and no notification is sent.
     */
    void U3dAdvertInitWithConsent(
            int omtAdDebugGeography, boolean tagForUnderAgeOfConsent, String testDeviceIdentifiers) {
        Log.d(TAG, "U3dAdvertInitWithConsent: " + omtAdDebugGeography);
        // Clearing the flag lets a repeated consent call initialize the SDK again if requests
        // become allowed.
        isInitialized = false;
        OMTAdConsent.gatherConsentInfo(
                this,
                tagForUnderAgeOfConsent,
                omtAdDebugGeography,
                testDeviceIdentifiers,
                new AbsConsent.OnCompletionHandler() {
                    @Override
                    public void onCompletion(boolean isSuccess, int errorCode, String errorMessage) {
                        if (isSuccess) {
                            tryInitAdSDK();
                            updatePrivacyOptionsStatus();
                        } else {
                            Log.e("TAG", "errorCode: " + errorCode + " errorMessage:" + errorMessage);
                        }
                    }
                });
        tryInitAdSDK();
        updatePrivacyOptionsStatus();
    }

    /**
     * Returns silently if already initialized or if requests are not yet allowed. The flag is set
     * before `U3dAdvertInit` so a callback arriving during init cannot start a second one.
     */
    private void tryInitAdSDK() {
        if (isInitialized) {
            return;
        }
        Log.d(TAG, "tryInitAdSDK");
        if (OMTAdConsent.canRequestAds(this)) {
            Log.d(TAG, "Real U3dAdvertInit");
            isInitialized = true;
            U3dAdvertInit();
        }
    }

    private void updatePrivacyOptionsStatus() {
        OMTAdConsent.isPrivacyOptionsRequired(this);
    }

    /**
     * The network parameters nest one map per network; here `AppLovin` gets `sound_enable` set to
     * false, and `extra` is empty. Only success produces a notification, so the caller hears
     * nothing when init fails.
     */
    void U3dAdvertInit() {
        Map<String, Object> extra = new HashMap<>();
        Map<String, Object> networkParams = new HashMap<>();
        Map<String, Object> appLovinOption = new HashMap<>();
        appLovinOption.put("sound_enable", false);
        networkParams.put("AppLovin", appLovinOption);
        IxriZaAdvert.init(
                networkParams,
                extra,
                new OnInitCompleteCallback() {
                    @Override
                    public void onInitComplete(boolean status, Map<String, Integer> map) {
                        if (status) {
                            Utils.UnitySendMessage("AdvertInitSucNotification", "");
                        } else {
                            Log.d(TAG, "U3dInitAdvert onInitComplete: fail");
                        }
                    }
                });
    }

    /**
     * Only the first preload result is inspected. An empty list and a failed first entry both
     * report a preload failure.
     */
    void U3dAdvertPreloadWithInfo(String adUnitID) {
        IxriZaAdvert.preloadWithInfo(
                new AdPreloadInfo(adUnitID),
                new OnAdPreloadResultCallback() {
                    @Override
                    public void onPreloadComplete(List<AdPreloadResult> list) {
                        if (list.size() == 0) {
                            Utils.UnitySendMessage("AdvertPreloadFailNotification", "");
                        }else if (list.get(0).isSuccess()) {
                            Utils.UnitySendMessage("AdvertPreloadSucNotification", "");
                        } else {
                            Utils.UnitySendMessage("AdvertPreloadFailNotification", "");
                        }
                    }
                });
    }

    /**
     * `isReady` returns null when no ad is available, which is reported as a show failure with the
     * message "not ready". Otherwise the uuid is passed in the extras and the ad is shown;
     * `showAndPreload` is called here, while `U3dAdvertShow` calls plain `show`. On error, the
     * numeric code is sent as text, so code 3 arrives as "3".
     */
    void U3dAdvertShowAndPreload(String adUnitID, String placementID, String uuid) {
        Log.d(TAG, "激励视频 isReady参数 " + adUnitID + "," + placementID + "," + uuid);
        ADRewardedAd rewardedAd = IxriZaAdvert.isReady(adUnitID, placementID, uuid);
        if (rewardedAd == null){
            Utils.UnitySendMessage("AdvertShowFailNotification", "not ready");
        } else {
            Map<String, String> extra = new HashMap<>();
            extra.put("uuid", uuid);
            rewardedAd.showAndPreload(extra, new OnShowRewardAdCallback() {
                @Override
                public void rewardedAd(ADRewardedAd adRewardedAd, AdvertError adError) {
                    Utils.UnitySendMessage("AdvertShowFailNotification", adError.getCode() + "");
                }

                @Override
                public void rewardedAdDidDismiss(ADRewardedAd adRewardedAd) {
                    Utils.UnitySendMessage("AdvertShowExitNotification", "");
                }

                @Override
                public void rewardedAdDidPresent(ADRewardedAd adRewardedAd) {
                    Utils.UnitySendMessage("AdvertShowEnterNotification", "");
                }

                @Override
                public void rewardedAdUserDidEarnReward(ADRewardedAd adRewardedAd) {
                    Utils.UnitySendMessage("AdvertEndNotification", "");
                }
            });
        }
    }

    /**
     * The list is split on commas without trimming, so "a,b" gives [a, b] but "a, b" gives [a, "
     * b"].
     */
    void U3dAdvertSetTestDeviceIdentifiers(String devices) {
        IxriZaAdvert.setTestDeviceIdentifiers(Arrays.asList(devices.split(",")));
    }

    /**
     * Same flow and notifications as `U3dAdvertShowAndPreload`, except that `show` is called
     * instead of `showAndPreload`.
     */
    void U3dAdvertShow(String adUnitID, String placementID, String uuid){
        Log.d(TAG, "激励视频 isReady参数 " + adUnitID + "," + placementID + "," + uuid);
        ADRewardedAd rewardedAd = IxriZaAdvert.isReady(adUnitID, placementID, uuid);
        if (rewardedAd == null){
            Utils.UnitySendMessage("AdvertShowFailNotification", "not ready");
        } else {
            Map<String, String> extra = new HashMap<>();
            extra.put("uuid", uuid);
            rewardedAd.show(extra, new OnShowRewardAdCallback() {
                @Override
                public void rewardedAd(ADRewardedAd adRewardedAd, AdvertError adError) {
                    Utils.UnitySendMessage("AdvertShowFailNotification", adError.getCode() + "");
                }

                @Override
                public void rewardedAdDidDismiss(ADRewardedAd adRewardedAd) {
                    Utils.UnitySendMessage("AdvertShowExitNotification", "");
                }

                @Override
                public void rewardedAdDidPresent(ADRewardedAd adRewardedAd) {
                    Utils.UnitySendMessage("AdvertShowEnterNotification", "");
                }

                @Override
                public void rewardedAdUserDidEarnReward(ADRewardedAd adRewardedAd) {
                    Utils.UnitySendMessage("AdvertEndNotification", "");
                }
            });
        }
    }

    void U3dAdvertStartPreload(){
        IxriZaAdvert.startPreload();
    }

    /**
     * Always sends the fixed value "2" and does not consult the consent helper.
     */
    void U3dAdvertCheckConsentCallback() {
        Utils.UnitySendMessage("AdvertCheckConsentNotification", "2");
    }

    /**
     * Passes the integer straight to the consent helper without checking its range.
     */
    void U3dAdvertSetConsentStatus(int status){
        OMTAdConsent.setConsentStatus(status);
    }

    int U3dAdvertGetConsentStatus(){
        return OMTAdConsent.getConsentStatus();
    }
}
