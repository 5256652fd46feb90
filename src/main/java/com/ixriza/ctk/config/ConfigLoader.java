/*
 * Shared holder of the upload batch size, which stays 0 until load() sets it to 50.
 */
package com.ixriza.ctk.config;

public class ConfigLoader {
    private static final ConfigLoader INSTANCE = new ConfigLoader();
    private int uploadBatchSize;

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
        uploadBatchSize = 50;
    }

    public int getUploadBatchSize() {
        return uploadBatchSize;
    }
}
