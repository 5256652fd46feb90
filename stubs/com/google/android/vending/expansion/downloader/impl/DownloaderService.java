/*
 * Stand-in for the expansion-file downloader library's service (not served). It "downloads" the
 * main expansion file by copying the file that the app's service names (getSourcePath) to its
 * save path on a background thread, reporting state and progress to the client's messenger.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class DownloaderService {

    /** Where the main expansion file is fetched from. */
    public abstract String getSourcePath(Context context);

    public int startDownload(final Context context, final Messenger client) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(context, client);
            }
        }).start();
        return DownloaderClientMarshaller.DOWNLOAD_REQUIRED;
    }

    private void download(Context context, Messenger client) {
        send(client, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, IDownloaderClient.STATE_DOWNLOADING, null);
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            File target = new File(Helpers.generateSaveFileName(context,
                    Helpers.getExpansionAPKFileName(context, true, versionCode)));
            File source = new File(getSourcePath(context));
            target.getParentFile().mkdirs();
            long total = source.length();
            long done = 0;
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Only the total and the bytes done are sent; the real progress info also
                    // carries time remaining and current speed.
                    send(client, DownloaderClientMarshaller.MSG_ONDOWNLOADPROGRESS, 0, new DownloadProgressInfo(total, done));
                }
            }
            send(client, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, IDownloaderClient.STATE_COMPLETED, null);
        } catch (Exception e) {
            // Any failure is the generic STATE_FAILED here; the real service reports specific
            // states, such as STATE_FAILED_SDCARD_FULL or STATE_FAILED_FETCHING_URL, where it can.
            send(client, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, IDownloaderClient.STATE_FAILED, null);
        }
    }

    private static void send(Messenger client, int what, int arg, Object obj) {
        if (client == null) {
            return;
        }
        try {
            client.send(Message.obtain(null, what, arg, 0, obj));
        } catch (RemoteException ignored) {
        }
    }
}
