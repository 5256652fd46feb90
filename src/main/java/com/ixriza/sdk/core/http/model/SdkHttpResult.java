package com.ixriza.sdk.core.http.model;

/** An SDK server's answer: a return code ("0" is success) and the data it hands back. */
public class SdkHttpResult {
    private String rtnCode;
    private String rtnMsg;
    private Object rspData;

    public boolean isSuccess() {
        return "0".equals(rtnCode);
    }

    public String getRtnCode() {
        return rtnCode;
    }

    public String getRtnMsg() {
        return rtnMsg;
    }

    public Object getRspData() {
        return rspData;
    }
}
