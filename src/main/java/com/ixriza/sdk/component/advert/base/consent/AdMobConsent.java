/*
 * Wraps the Google User Messaging Platform (UMP) consent API behind the AbsConsent operations:
 * refreshing consent information, showing the consent or privacy-options form, reading and
 * remapping the consent status, and gating ad initialization on consent. Each asynchronous UMP
 * result becomes an OnCompletionHandler call of (success, code, message) and is also sent to
 * AdvertReportES or AdvertReport. Forms are always shown through runOnUiThread on the given
 * activity. startWithParameters ties these together: with CMP enabled it gathers consent first and
 * only afterwards calls tryInitAdWithParameters, which initializes IxriZaAdvert only when UMP says
 * ads may be requested.
 */
package com.ixriza.sdk.component.advert.base.consent;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.ixriza.sdk.component.advert.OMTAdInitParameters;
import com.ixriza.sdk.component.advert.IxriZaAdvert;
import com.ixriza.sdk.component.advert.base.AdvertManager;
import com.ixriza.sdk.component.advert.base.listener.OnInitCompleteCallback;
import com.ixriza.sdk.component.advert.base.report.AdvertReport;
import com.ixriza.sdk.component.advert.base.report.AdvertReportES;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;

class AdMobConsent extends AbsConsent {

    /**
     * Code and message reported when a method that shows or gathers consent receives a null
     * activity; in that case no completion handler is called.
     */
    private final String NULL_ERROR = "activity is null";
    private final int NULL_CODE = -1;

    AdMobConsent() {

    }

    @Override
    public boolean canRequestAds(Activity activity) {
        // Reads UMP's stored consent state synchronously, so the answer reflects the last
        // completed consent update rather than one still in flight.
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        return consentInformation.canRequestAds();
    }

    @Override
    public boolean isPrivacyOptionsRequired(Activity activity) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // Only REQUIRED yields true; NOT_REQUIRED and UNKNOWN both give false.
        return consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    @Override
    public void gatherConsentInfo(Activity activity, boolean tagForUnderAgeOfConsent, int geography,
                                  String testDeviceIdentifier, final OnCompletionHandler completionHandler) {

        // Returning without calling the handler means a caller that waits on it must check the
        // activity itself, as startWithParameters does.
        if (activity == null) {
            AdvertReportES.reportGatherConsentInfo("gatherConsentInfo",false, NULL_CODE, NULL_ERROR);
            return;
        }

        ConsentDebugSettings debugSettings = null;
        // Debug settings are built only when a test device hash is given; with a null or empty
        // identifier they stay null and the geography argument is ignored.
        if (!TextUtils.isEmpty(testDeviceIdentifier)) {
            debugSettings = new ConsentDebugSettings.Builder(activity)
                    .addTestDeviceHashedId(testDeviceIdentifier)
                    .setDebugGeography(geography)
                    .build();
        }
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
                .setConsentDebugSettings(debugSettings)
                .build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // Consent is gathered in two steps, an update and then the form; the form is attempted
        // only from the success callback, so the handler is called once on either path.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    AdvertReportES.reportGatherConsentInfo("requestConsentInfo",true, 0, null);
                    AdvertReport.reportAdConsentStatus("usersolicitsinfo", consentStatus(activity));

                    // UMP forms must be shown on the main thread; when no form is needed the
                    // listener still fires with a null error, which here counts as success and
                    // reports the "setting" CMP option.
                    activity.runOnUiThread(() -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                        // All reporting in this listener sits inside the null check, so with no
                        // handler the form result is not reported.
                        if (completionHandler != null) {
                            if(formError != null){
                                int code = formError.getErrorCode();
                                String message = formError.getMessage();
                                completionHandler.onCompletion(false, code, message);
                                AdvertReportES.reportGatherConsentInfo("loadAndPresent",false, code, message);
                            } else {
                                completionHandler.onCompletion(true, 0, null);
                                AdvertReportES.reportGatherConsentInfo("loadAndPresent",true, 0, null);
                                reportAdCmpOption(activity,"setting");
                            }
                        }
                    }));
                },
                formError -> {
                    // Failure listener of the update: no form is shown, and a null error is passed
                    // on as success without a report.
                    if (completionHandler != null) {
                        if(formError != null){
                            int code = formError.getErrorCode();
                            String message = formError.getMessage();
                            completionHandler.onCompletion(false, code, message);
                            AdvertReportES.reportGatherConsentInfo("requestConsentInfo",false,code, message);
                        } else {
                            completionHandler.onCompletion(true, 0, null);
                        }
                    }
                });
        // Runs right after the asynchronous update is scheduled, so it reports the status stored
        // before this request, while "usersolicitsinfo" reports the refreshed one.
        AdvertReport.reportAdConsentStatus("startadmob", consentStatus(activity));
    }

    @Override
    public void presentPrivacyOptions(Activity activity, final OnCompletionHandler completionHandler) {
        if (activity == null) {
            AdvertReportES.reportPresentPrivacyOptions(false, NULL_CODE, NULL_ERROR);
            return;
        }
        // A successful privacy-options form reports the "modify" CMP option, distinguishing it
        // from the "setting" reported after the initial consent form.
        activity.runOnUiThread(() -> UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> {
            if (completionHandler != null) {
                if(formError != null){
                    int code = formError.getErrorCode();
                    String message = formError.getMessage();
                    completionHandler.onCompletion(false, code, message);
                    AdvertReportES.reportPresentPrivacyOptions(false, code, message);
                } else {
                    completionHandler.onCompletion(true, 0, null);
                    AdvertReportES.reportPresentPrivacyOptions(true, 0, null);
                    reportAdCmpOption(activity,"modify");
                }
            }
        }));
    }

    @Override
    public int consentStatus(Activity activity) {
        int consentStatus = UserMessagingPlatform.getConsentInformation(activity).getConsentStatus();
        //此时SDK的值与google的值相反，所以需要转换一下
        if (consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            // For example UMP NOT_REQUIRED, 1, becomes 2 and REQUIRED, 2, becomes 1; UNKNOWN, 0,
            // and OBTAINED, 3, fall through unchanged.
            consentStatus = 2;
        } else if (consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            consentStatus = 1;
        }
        return consentStatus;
    }

    @Override
    public void requestConsentInfo(Activity activity, boolean tagForUnderAgeOfConsent, int geography, String testDeviceIdentifier, OnCompletionHandler onCompletionHandler) {
        // Update-only variant of gatherConsentInfo with no form; it has no activity check, and any
        // exception thrown while building or submitting the request is logged and swallowed, in
        // which case the handler is never called.
        try {
            ConsentDebugSettings debugSettings = null;
            if (!TextUtils.isEmpty(testDeviceIdentifier)) {
                debugSettings = new ConsentDebugSettings.Builder(activity)
                        .addTestDeviceHashedId(testDeviceIdentifier)
                        .setDebugGeography(geography)
                        .build();
            }
            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
                    .setConsentDebugSettings(debugSettings)
                    .build();
            ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    () -> {
                        // Here the success report is sent whether or not a handler was supplied,
                        // unlike the form results in gatherConsentInfo.
                        if (onCompletionHandler != null) {
                            onCompletionHandler.onCompletion(true, 0, null);
                        }
                        AdvertReportES.reportGatherConsentInfo("requestConsentInfo",true, 0, null);
                        AdvertReport.reportAdConsentStatus("usersolicitsinfo", consentStatus(activity));
                    },
                    formError -> {
                        if (onCompletionHandler != null) {
                            if(formError != null){
                                int code = formError.getErrorCode();
                                String message = formError.getMessage();
                                onCompletionHandler.onCompletion(false, code, message);
                                AdvertReportES.reportGatherConsentInfo("requestConsentInfo",false,code, message);
                            } else {
                                onCompletionHandler.onCompletion(true, 0, null);
                            }
                        }
                    });
            // Like in gatherConsentInfo, this reports the status stored before the update
            // completes.
            AdvertReport.reportAdConsentStatus("startadmob", consentStatus(activity));
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void loadAndPresentIfRequired(Activity activity, final OnCompletionHandler onCompletionHandler) {
        if (activity == null) {
            AdvertReportES.reportGatherConsentInfo("loadAndPresent",false, NULL_CODE, NULL_ERROR);
            return;
        }
        // Form-only half of gatherConsentInfo; UMP decides whether a form is needed from the
        // status of the last update, so requestConsentInfo should have completed first.
        activity.runOnUiThread(() -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
            if (onCompletionHandler != null) {
                if(formError != null){
                    int code = formError.getErrorCode();
                    String message = formError.getMessage();
                    onCompletionHandler.onCompletion(false, code, message);
                    AdvertReportES.reportGatherConsentInfo("loadAndPresent",false, code, message);
                } else {
                    onCompletionHandler.onCompletion(true, 0, null);
                    AdvertReportES.reportGatherConsentInfo("loadAndPresent",true, 0, null);
                    reportAdCmpOption(activity,"setting");
                }
            }
        }));
    }

    @Override
    public void startWithParameters(Activity activity, OMTAdInitParameters omtAdInitParameters, OnInitCompleteCallback onInitCompleteCallback) {
        // With CMP disabled, initialization proceeds directly without any consent check.
        if (omtAdInitParameters.isCMPEnabled()) {
            String testDeviceIdentifier = "";
            // Only the first identifier is used; a null or empty list leaves the empty string,
            // which turns debug settings off in gatherConsentInfo.
            if (omtAdInitParameters.getTestDeviceIdentifiersForCMP() != null
                    && omtAdInitParameters.getTestDeviceIdentifiersForCMP().size() > 0) {
                testDeviceIdentifier = omtAdInitParameters.getTestDeviceIdentifiersForCMP().get(0);
            }
            // The handler's arguments are ignored, so tryInitAdWithParameters runs after both
            // success and failure.
            gatherConsentInfo(activity, omtAdInitParameters.isTagForUnderAgeOfConsentForCMP(),
                    omtAdInitParameters.getGeography(), testDeviceIdentifier, (success, errorCode, errorMessage) -> {
                        // After a failed gathering, the consent given earlier decides.
                        tryInitAdWithParameters(omtAdInitParameters, onInitCompleteCallback);
                    });
            // Without an activity the handler above is never called.
            if (activity != null) {
                // Returning leaves initialization to the handler; with a null activity the code
                // falls through and initializes once directly instead.
                return;
            }
        }
        tryInitAdWithParameters(omtAdInitParameters, onInitCompleteCallback);
    }

    private void tryInitAdWithParameters(OMTAdInitParameters omtAdInitParameters, OnInitCompleteCallback onInitCompleteCallback) {
        // The consent gate is repeated because this method is also reached without gathering; it
        // checks the activity returned by IxriZaCore.getGameActivity(), not the one given to
        // startWithParameters.
        if (omtAdInitParameters.isCMPEnabled()) {
            //判断用户授权情况
            boolean canRequestAds = canRequestAds(IxriZaCore.getGameActivity());
            if (!canRequestAds) {
                // The callback receives false and null before the failure is reported to
                // AdvertManager, and IxriZaAdvert.init is skipped.
                onInitCompleteCallback.onInitComplete(false, null);
                AdvertManager.getInstance().reportInitFail();
                return;
            }
        }
        // Reached only when CMP is off or UMP allows ad requests.
        IxriZaAdvert.init(omtAdInitParameters.getMediationInfo(), omtAdInitParameters.getConfiguration(), onInitCompleteCallback);
    }

    @Override
    public void reset(Activity activity) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // Clears UMP's stored consent, so consentStatus reports UNKNOWN and canRequestAds is false
        // until a new update completes.
        consentInformation.reset();
    }
}
