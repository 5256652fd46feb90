package com.ixriza.sdk.core;

/** The core module's hidden strings. Decoding is not part of this build: a string is handed back as it is. */
public class ReportChannelDeviceInfo {
    public static String decode(String s) {
        return s;
    }
}
