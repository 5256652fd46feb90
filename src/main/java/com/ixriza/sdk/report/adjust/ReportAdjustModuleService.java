/*
 * Starts Adjust reporting at module init. After validating the adjustReport and adjust config
 * sections, it registers Adjust's referrer receiver, initializes the AdjustReportInstance
 * singleton, adds it to ReportManager and registers channel device info under "adjust". The
 * partner name is set before validation, so it stays set even when init then throws.
 */
package com.ixriza.sdk.report.adjust;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IModuleService;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.report.base.ReportChannelDeviceInfoManager;
import com.ixriza.sdk.report.base.ReportManager;
import com.ixriza.sdk.report.base.SdkInstallReferralReceiverManager;

import java.util.HashMap;
import java.util.Map;

public class ReportAdjustModuleService implements IModuleService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void initModule(Activity activity, SDKConfig sdkConfig) {
        ReportChannelDeviceInfoManager.getInstance().setPartnerName("adjust");

        SDKConfig.AdjustReportConfig reportConf = sdkConfig.adjustReport;
        SDKConfig.AdjustConfig sdkConf = sdkConfig.adjust;

        // eventToken and eventStatus are checked here as well, so bad config fails at start-up
        // rather than on the first report. The fatal log is wrapped so that a logging failure
        // cannot hide the exception.
        if (reportConf == null || sdkConf == null
                || reportConf.eventToken == null || reportConf.eventStatus == null
                || TextUtils.isEmpty(sdkConf.appToken)
        ) {
            try {
                Map<String, Object> errorLogMap = new HashMap<>(4, 1f);
                errorLogMap.put("where", "ReportAdjustModuleService|initModule");
                errorLogMap.put("what", "配置文件内容异常，adjustReport节点异常");
                IxriZaLogger.logFatal("common", null, errorLogMap, "AdjustConfigError", "adjust配置错误");
            } catch (Throwable e) {
                LogUtil.e(Log.getStackTraceString(e));
            }
            throw new IllegalArgumentException("请检查onemt-sdk-config.json配置文件的adjustReport内容是否正确！");
        }

        SdkInstallReferralReceiverManager.getInstance().registerBroadcastReceiver(new AdjustReferrerReceiver());


        AdjustReportInstance adjustInstance = AdjustReportInstance.getInstance();
        // The instance is initialized before ReportManager receives it, so reports routed to it
        // already find its config.
        adjustInstance.initAdjust(activity, reportConf, sdkConf);
        ReportManager.getInstance().registerReportInstance(adjustInstance);

        ReportChannelDeviceInfo channelDeviceInfo = ReportChannelDeviceInfo.create();
        ReportChannelDeviceInfoManager.getInstance().registerChannelDeviceInfoInstance("adjust", channelDeviceInfo);
    }
}
