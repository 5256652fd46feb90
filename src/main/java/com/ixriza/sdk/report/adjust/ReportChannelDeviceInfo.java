package com.ixriza.sdk.report.adjust;

/** Adjust's entry among the report channels' device information (ReportChannelDeviceInfoManager). */
public class ReportChannelDeviceInfo {

    public static ReportChannelDeviceInfo create() {
        return new ReportChannelDeviceInfo();
    }
}
