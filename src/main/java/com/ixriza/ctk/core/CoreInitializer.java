/*
 * Shared start-up state: init copies the device language from DeviceInfoUtil into CTKLibrary, and
 * timeOffset holds the clock gap EventDispatcher computes from each accepted upload's reply.
 */
package com.ixriza.ctk.core;

import android.app.Application;

import com.ixriza.ctk.CTKLibrary;
import com.ixriza.ctk.util.DeviceInfoUtil;

public class CoreInitializer {
    private static final CoreInitializer INSTANCE = new CoreInitializer();
    /**
     * 0 until the first upload the server accepts.
     */
    private long timeOffset;

    public static CoreInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        CTKLibrary.getInstance().setDeviceLang(DeviceInfoUtil.getLanguage());
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }
}
