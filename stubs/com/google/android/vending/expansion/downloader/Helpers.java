/* Stand-in for the expansion-file downloader library (not served): where expansion files are kept. */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

public class Helpers {

    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    public static String generateSaveFileName(Context c, String fileName) {
        // With no shared storage (as under Robolectric) the app's own files stand in for the obb folder.
        File dir = c.getObbDir() != null ? c.getObbDir() : new File(c.getFilesDir(), "obb");
        return dir + File.separator + fileName;
    }
}
