/*
 * A single shared instance registers report platforms' receivers for the install-referrer
 * broadcast on the application context.
 */
package com.ixriza.sdk.report.base;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.ixriza.sdk.core.IxriZaCore;

/** Hands the store's install-referrer broadcast to the receivers of the report platforms. */
public class SdkInstallReferralReceiverManager {

    private static final SdkInstallReferralReceiverManager INSTANCE = new SdkInstallReferralReceiverManager();

    public static SdkInstallReferralReceiverManager getInstance() {
        return INSTANCE;
    }

    /**
     * The receiver is registered as exported so that a broadcast sent by another app, such as the
     * store, can reach it. Using the application context keeps the registration independent of any
     * activity.
     */
    public void registerBroadcastReceiver(BroadcastReceiver receiver) {
        ContextCompat.registerReceiver(IxriZaCore.getApplicationContext(), receiver,
                new IntentFilter("com.android.vending.INSTALL_REFERRER"), ContextCompat.RECEIVER_EXPORTED);
    }
}
