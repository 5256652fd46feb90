package com.ixriza.sdk.billing;

/** The billing module's hidden strings. Decoding is not part of this build: a string is handed back as it is. */
public class BillingStrings {
    public static String decode(String s) {
        return s;
    }
}
