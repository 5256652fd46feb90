/*
 * Validates the firebaseReport section of the SDK config, initializes the Firebase report
 * singleton with the current consent and registers it with ReportManager. Later consent changes
 * are forwarded to that same singleton.
 */
package com.ixriza.sdk.report.firebase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.cmp.ICmpModuleService;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.report.base.ReportManager;

import java.util.HashMap;
import java.util.Map;

public class ReportFirebaseModuleService extends ICmpModuleService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void initModule(Activity currentActivity, SDKConfig sdkConfig) {
        super.initModule(currentActivity, sdkConfig);
        SDKConfig.FirebaseReportConfig firebase = sdkConfig.firebaseReport;
        if (firebase != null && firebase.eventStatus != null) {
            FirebaseReportInstance firebaseReportInstance = FirebaseReportInstance.getInstance();
            firebaseReportInstance.initialize(firebase, getAgree());
            ReportManager.getInstance().registerReportInstance(firebaseReportInstance);
        } else {
            // Fatal logging is wrapped so that a failure there is only written to the log, and the
            // IllegalArgumentException below is still thrown.
            try {
                Map<String, Object> errorLogMap = new HashMap<>(4, 1f);
                errorLogMap.put("where", "ReportFirebaseModuleService|initModule");
                errorLogMap.put("what", "配置文件内容异常，firebaseReport节点异常");
                IxriZaLogger.logFatal("common", null, errorLogMap, "GoogleConfigError", "firebase数据上报配置错误");
            } catch (Throwable e) {
                LogUtil.e(Log.getStackTraceString(e));
            }
            throw new IllegalArgumentException("请检查onemt-sdk-config.json配置文件的firebaseReport内容是否正确！");
        }
    }

    @Override
    public void updateConsent(boolean agree) {
        // Calling getInstance here creates the singleton if initModule has not, but this only
        // changes collection state; the report methods still need initialize.
        FirebaseReportInstance.getInstance().applyConsent(agree);
    }
}
