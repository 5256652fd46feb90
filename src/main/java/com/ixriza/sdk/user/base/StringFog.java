package com.ixriza.sdk.user.base;

/**
 * Decoder of the account screens' hidden strings; none is decoded here, the argument is handed back.
 */
public class StringFog {

    public static String decrypt(String data) {
        return data;
    }
}
