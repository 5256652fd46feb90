/*
 * Stand-in for the expansion-file downloader library (not served): the proxy through which the
 * client hands its messenger to the download service.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public class DownloaderServiceMarshaller {

    public static IDownloaderService CreateProxy(Messenger serviceMessenger) {
        return new IDownloaderService() {
            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                DownloaderClientMarshaller.clientMessenger = clientMessenger;
            }
        };
    }
}
