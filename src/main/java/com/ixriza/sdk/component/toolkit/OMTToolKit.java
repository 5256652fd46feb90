/*
 * Each call reads ActivityManager's MemoryInfo afresh and divides its byte counts by 1024 * 1024;
 * used memory is total minus available.
 */
package com.ixriza.sdk.component.toolkit;

import android.app.ActivityManager;
import android.content.Context;

/** Device memory figures, in megabytes. */
public class OMTToolKit {

    /**
     * A double, so the divisions keep their fraction; for example, 1572864 bytes gives 1.5.
     */
    private static final double MB = 1024 * 1024;

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    public static double getAvailableMemory(Context context) {
        return memoryInfo(context).availMem / MB;
    }

    public static double getTotalMemory(Context context) {
        return memoryInfo(context).totalMem / MB;
    }

    public static double getUsedMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return (info.totalMem - info.availMem) / MB;
    }
}
