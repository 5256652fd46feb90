/*
 * init must run before decryptPacketForUC, because it derives the key the cipher uses, and
 * packetKey stays null until then. Init runs the check once for every callback registered up to
 * that moment; a callback added later runs only on another init or its own execDaemonOneTime call.
 * Each check runs on the io scheduler, so onResult arrives off the calling thread.
 */
package com.ixriza.sdk.component.daemon;

import android.content.Context;
import android.os.Debug;
import android.util.Base64;

import com.ixriza.sdk.core.util.ThreadPool;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's guard: checks the device for a debugger and root (level = number of findings,
 * result = the findings) and decrypts packets the servers encrypt with the app key (AES over
 * the key's MD5, base64).
 */
public class IxriZaDaemonUtil {

    /**
     * Fixed locations checked for an su binary; each one that exists adds its own root finding.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
    /**
     * Copy-on-write, so init can iterate while another thread registers a callback.
     */
    private static final List<SDKDaemonCallback> callbacks = new CopyOnWriteArrayList<>();
    private static byte[] packetKey;

    public static void init(Context context, byte[] appKey) {
        try {
            // MD5 always gives a 16-byte digest, which is a valid AES-128 key length whatever the
            // app key's length.
            packetKey = MessageDigest.getInstance("MD5").digest(appKey);
        } catch (Exception e) {
            // A missing MD5 algorithm is rethrown as an unchecked failure of init.
            throw new IllegalStateException(e);
        }
        for (SDKDaemonCallback callback : callbacks) {
            execDaemonOneTime(callback);
        }
    }

    public static void registerCallback(SDKDaemonCallback callback) {
        callbacks.add(callback);
    }

    public static void execDaemonOneTime(final SDKDaemonCallback callback) {
        ThreadPool.ioScheduler().execute(new Runnable() {
            @Override
            public void run() {
                List<String> findings = new ArrayList<>();
                if (Debug.isDebuggerConnected()) {
                    findings.add("debugger");
                }
                for (String path : SU_PATHS) {
                    if (new File(path).exists()) {
                        findings.add("root:" + path);
                    }
                }
                // Example: an attached debugger and /sbin/su gives level 2 and result
                // "debugger,root:/sbin/su". With no findings the level is 0.
                callback.onResult(findings.size(), String.join(",", findings));
            }
        });
    }

    public static String decryptPacketForUC(String packet) {
        try {
            // The packet is decoded from base64, decrypted with AES/ECB/PKCS5Padding and read as
            // UTF-8. A bad encoding, bad padding or missing key surfaces as IllegalStateException.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(packetKey, "AES"));
            return new String(cipher.doFinal(Base64.decode(packet, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
