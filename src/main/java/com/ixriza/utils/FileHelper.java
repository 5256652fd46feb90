/*
 * Reads bundled app assets through the context stored by Init, either into an in-memory byte array
 * or by copying them to a file path. Both readers use one shared static 1 MiB buffer that no lock
 * guards, so loads must not run on two threads at once. Init must run before any load, or every
 * open fails and is logged. When an asset can't be opened, the error and the external storage
 * state are logged, an SD card permission request with empty handlers is started on the current
 * Unity activity, and the caller gets no stream.
 */
package com.ixriza.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ixriza.sdk.component.permission.OnPermissionResultListener;
import com.ixriza.sdk.core.IxriZaPermission;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class FileHelper {

    /**
     * Allocated on first use and then reused by every later read.
     */
    private static byte[] ms_buffer = null;

    private static Context ms_context = null;

    public static void Init(Context ctx){
        ms_context = ctx;
    }

    /**
     * Returns the single shared buffer and zero-fills it when reused, so each read pass pulls at
     * most 1048576 bytes (1 MiB).
     */
    private static byte[] GetBuffer() {
        if (ms_buffer == null) {
            ms_buffer = new byte[1048576];
        } else {
            Arrays.fill(ms_buffer, (byte) 0);
        }

        return ms_buffer;
    }

    /**
     * Opens the path relative to the app's assets and returns null on any exception, including a
     * null context when Init was never called.
     */
    private static InputStream LoadFileStream(String path) {
        InputStream ret = null;
        try {
            ret = ms_context.getAssets().open(path);
        } catch (Exception ex) {
            Log.v("Unity", "LoadFileStream Failed: " + ex.getMessage() + ", \nstack:" + Arrays.toString(ex.getStackTrace()));
            Log.v("Unity", "Environment.getExternalStorageState():" +Environment.getExternalStorageState());
            IxriZaPermission.requestSDCardPermission(UnityPlayer.currentActivity, new OnPermissionResultListener() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied(List<String> list) {

                }
            });
            ret = null;
        }

        return ret;
    }

    /**
     * Copies the stream into memory chunk by chunk, so a 3 MiB asset takes three full reads before
     * read returns -1.
     */
    public static byte[] LoadFile(String path) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream is = LoadFileStream(path);
        if (is != null) {
            try {
                byte[] buffer = GetBuffer(); //读取缓存
                int len = 0;
                while ((len = is.read(buffer)) != -1) { //循环从输入流读取 buffer字节
                    bos.write(buffer, 0, len); //将读取的输入流写入到输出流
                }
                bos.close(); // 关闭输出流和输入流
                is.close();
            }catch (IOException ex) {
                Log.v("Unity", "LoadFile Failed: " + ex.getMessage());
                bos.reset();
            }
        }

        // Empty when the asset can't be opened or can't be read whole.
        return bos.toByteArray();
    }

    /**
     * Replaces any existing file at targetFile with the asset's bytes. Returns true only after the
     * whole copy is flushed, and false when the asset can't be opened or any read or write fails.
     */
    public static boolean CopyFileTo(String path, String targetFile) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = LoadFileStream(path);
            if (is != null) {
                File file = new File(targetFile);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                os = new FileOutputStream(file);

                byte[] buffer = GetBuffer();
                int len = 0;
                while ((len = is.read(buffer)) != -1) { //循环从输入流读取 buffer字节
                    os.write(buffer, 0, len); //将读取的输入流写入到输出流
                }

                os.flush();
                os.close();
                is.close();
                return true;
            }
        }catch (IOException ex) {
            Log.v("Unity", "CopyFileTo Failed:" + ex.getMessage());
            // Closes whichever streams were opened before the failure, and ignores an error while
            // closing so that false is still returned.
            try {
                if (os != null) os.close();
                if (is != null) is.close();
            } catch (IOException ignored) {
            }
        }
        return false;
    }
}
