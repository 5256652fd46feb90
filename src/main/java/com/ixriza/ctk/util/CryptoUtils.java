/*
 * AES helpers keyed from CTKLibrary's app key: getKey derives the key, and encrypt and decrypt
 * turn UTF-8 text into Base64 ciphertext and back.
 */
package com.ixriza.ctk.util;

import android.util.Base64;

import com.ixriza.ctk.CTKLibrary;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /** The key is the app key of CTKLibrary, hashed to 16 bytes. */
    public static byte[] getKey() {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(String.valueOf(CTKLibrary.getInstance().getAppKey()).getBytes(StandardCharsets.UTF_8));
            // Keeps the first 16 of SHA-256's 32 bytes, giving an AES-128 key; the same app key
            // always yields the same key.
            return Arrays.copyOf(hash, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(byte[] key, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        // PKCS5 padding always adds 1 to 16 bytes: a 5-byte text becomes 16 bytes, 24 Base64
        // characters, and a 16-byte text becomes 32 bytes, 44 characters. NO_WRAP keeps the output
        // on one line.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(byte[] key, String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // A wrong key or damaged input usually fails the padding check and throws.
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
