package com.ixriza.sdk.core;

/** The HTTP metric's hidden strings. Decoding is not part of this build: a string is handed back as it is. */
public class CoreStrings {
    public static String decode(String s) {
        return s;
    }
}
