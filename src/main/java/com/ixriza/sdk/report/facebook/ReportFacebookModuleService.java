/*
 * Sets up Facebook reporting when the module is initialized. It validates the config, initializes
 * FacebookReportInstance with the stored consent and registers it with ReportManager; later
 * consent changes are forwarded to the same singleton.
 */
package com.ixriza.sdk.report.facebook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.cmp.ICmpModuleService;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.report.base.ReportManager;

import java.util.HashMap;
import java.util.Map;

public class ReportFacebookModuleService extends ICmpModuleService {

    /**
     * Setup waits for initModule, which receives the SDKConfig it needs.
     */
    @Override
    public void init(Context context) {
        //FB的模块不在init方法里执行初始化
    }

    @Override
    public void initModule(Activity mainActivity, SDKConfig sdkConfig) {
        super.initModule(mainActivity, sdkConfig);
        // A missing facebookReport node, a missing eventStatus or an empty app ID is logged as
        // fatal and then thrown as IllegalArgumentException; the try keeps a failure in that
        // logging from replacing the exception.
        if (sdkConfig.facebookReport == null || sdkConfig.facebookReport.eventStatus == null || TextUtils.isEmpty(sdkConfig.facebook.facebookAppId)) {
            try {
                Map<String, Object> map = new HashMap<>(4, 1.0F);
                map.put("where", "ReportFacebookModuleService|initModule");
                map.put("what", "配置文件内容异常，facebookReport节点异常");
                IxriZaLogger.logFatal("common", null, map, "FacebookConfigError", "Facebook数据上报配置错误");
            } catch (Throwable throwable) {
                LogUtil.e(Log.getStackTraceString(throwable));
            }
            throw new IllegalArgumentException("请检查onemt-sdk-config.json配置文件的facebookReport内容是否正确！");
        }
        // Initialization comes before registration, so ReportManager receives the instance only
        // after its config and logger are set.
        FacebookReportInstance.getInstance().initSdk(sdkConfig.facebook.facebookAppId, sdkConfig.facebookReport, getAgree());
        ReportManager.getInstance().registerReportInstance(FacebookReportInstance.getInstance());
    }

    @Override
    public void updateConsent(boolean isAgree) {
        FacebookReportInstance.getInstance().applyConsent(isAgree);
    }
}
