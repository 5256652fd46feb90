package com.ixriza.sdk.component.util;

public class StringUtil {

    /** Empty, or only blanks. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }
}
