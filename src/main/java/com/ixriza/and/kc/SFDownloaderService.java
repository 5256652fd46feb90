package com.ixriza.and.kc;

import android.content.Context;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.ixriza.framework.TargetConfigure;

import java.io.File;

/**
 * The game's expansion-file download service; the file it fetches is named by the manifest's
 * EXPANSION_SOURCE setting, under the app's files directory.
 */
public class SFDownloaderService extends DownloaderService {

    @Override
    public String getSourcePath(Context context) {
        return new File(context.getFilesDir(), TargetConfigure.getMetaData("EXPANSION_SOURCE")).getPath();
    }
}
