package com.ixriza.sdk.report.base;

/** The data platform's answer to a report. */
public class KafkaReportHttpResultModel {
    private int code;
    private String msg;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }
}
