package com.ixriza.sdk.identifier;

import android.content.Context;

import com.ixriza.sdk.user.base.AccountManager;

/** The SDK's id of this device: the id that AccountManager keeps for it. */
public class IxriZaIdentifier {

    private static final IxriZaIdentifier INSTANCE = new IxriZaIdentifier();

    public static IxriZaIdentifier getInstance(Context context) {
        return INSTANCE;
    }

    /** The random UUID kept for this device. */
    public String getUuid() {
        return AccountManager.getInstance().getDeviceId();
    }

    public String getSdIdSync() {
        return AccountManager.getInstance().getDeviceId();
    }
}
