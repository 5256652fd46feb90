/*
 * Holds one process-wide build environment flag, RELEASE until a setter changes it; the three
 * setters switch it and getEnvironment reads it, with no checks or ordering between calls.
 */
package com.ixriza.ctk;

public class CTKEnvironment {
    public static final int RELEASE = 0;
    public static final int BETA = 1;
    public static final int DEBUG = 2;

    private static int environment = RELEASE;

    public static int getEnvironment() {
        return environment;
    }

    public static void setBetaEnvironment() {
        environment = BETA;
    }

    public static void setDebugEnvironment() {
        environment = DEBUG;
    }

    public static void setReleaseEnvironment() {
        environment = RELEASE;
    }
}
