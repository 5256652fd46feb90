/*
 * One shared receiver turns connectivity broadcasts into calls on a static list of listeners.
 * register and unregister attach that same receiver to a Context, while listeners are added and
 * removed separately and stay in the list across register cycles.
 */
package com.ixriza.ctk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStatusReceiver extends BroadcastReceiver {
    private static final NetworkStatusReceiver RECEIVER = new NetworkStatusReceiver();
    /**
     * Copy-on-write, so onReceive iterates a snapshot and a listener may remove itself during its
     * callback without error.
     */
    private static final List<NetworkStatusChangedListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(Context context) {
        context.registerReceiver(RECEIVER, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregister(Context context) {
        context.unregisterReceiver(RECEIVER);
    }

    public static void addListener(NetworkStatusChangedListener listener) {
        // Skips a listener already present, judged by equals, so each one gets one call per
        // broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(NetworkStatusChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reads the active network again on each broadcast instead of using the intent's extras; a
        // null or unconnected network counts as disconnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        for (NetworkStatusChangedListener listener : listeners) {
            if (info != null && info.isConnected()) {
                // TYPE_WIFI maps to WIFI, TYPE_MOBILE to MOBILE, and any other connected type,
                // such as Ethernet, to OTHER.
                listener.onNetworkConnected(info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI
                        : info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.MOBILE : NetworkType.OTHER);
            } else {
                listener.onNetworkDisconnected();
            }
        }
    }
}
