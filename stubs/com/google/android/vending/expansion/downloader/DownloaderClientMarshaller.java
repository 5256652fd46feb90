/*
 * Stand-in for the expansion-file downloader library (not served). The stub delivers the service's
 * state and progress messages to the client on the main thread while it is connected (a
 * disconnected client gets none); starting the service runs the given service class's download,
 * which reports through the client's messenger.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller {

    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    public static final int MSG_ONDOWNLOADPROGRESS = 11;
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    static volatile Messenger clientMessenger;

    public static IStub CreateStub(final IDownloaderClient client, Class<?> downloaderService) {
        final boolean[] connected = {false};
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (!connected[0]) {
                    return;
                } else if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                    client.onDownloadStateChanged(msg.arg1);
                } else if (msg.what == MSG_ONDOWNLOADPROGRESS) {
                    client.onDownloadProgress((DownloadProgressInfo) msg.obj);
                }
            }
        });
        return new IStub() {
            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
                if (!connected[0]) {
                    connected[0] = true;
                    // The client gets a bare main-thread messenger that drops what it is sent; the
                    // real stub hands over the bound service's messenger.
                    client.onServiceConnected(new Messenger(new Handler(Looper.getMainLooper())));
                }
            }

            @Override
            public void disconnect(Context c) {
                connected[0] = false;
            }
        };
    }

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
                                                     Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        DownloaderService service;
        try {
            service = (DownloaderService) serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new PackageManager.NameNotFoundException(serviceClass.getName());
        }
        // The real library returns NO_DOWNLOAD_REQUIRED when the expansion files are already
        // present; this stub never checks and always starts a copy.
        return service.startDownload(context, clientMessenger);
    }
}
