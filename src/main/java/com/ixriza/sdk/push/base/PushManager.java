package com.ixriza.sdk.push.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The push services the app has integrated; each push module registers its instance here. */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private final List<Object> pushInstances = new CopyOnWriteArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** A default instance goes first; a registered instance is not added twice. */
    public void registerPushInstance(Object instance, boolean isDefault) {
        if (pushInstances.contains(instance)) {
            return;
        }
        if (isDefault) {
            pushInstances.add(0, instance);
        } else {
            pushInstances.add(instance);
        }
    }
}
