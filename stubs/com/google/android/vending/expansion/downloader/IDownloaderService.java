/* Stand-in for the expansion-file downloader library (not served): the service as the client sees it. */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    void onClientUpdated(Messenger clientMessenger);
}
