/*
 * Converts epoch milliseconds to whole seconds by truncating division.
 */
package com.ixriza.ctk.util;

public class TimeUtil {

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static long toSeconds(long millis) {
        return millis / 1000;
    }
}
