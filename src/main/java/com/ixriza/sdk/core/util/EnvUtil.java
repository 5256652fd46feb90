/*
 * Turns on console logging when the system property read through the getprop shell command equals
 * 1. Any other value, an empty result or a failed command leaves logging as it was.
 */
package com.ixriza.sdk.core.util;

import com.ixriza.sdk.component.util.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class EnvUtil {
    public static void enableLogConsole() {
        boolean enable = true;
        try {
            // execCmd returns an empty string when the command fails or prints nothing, so
            // parseInt throws and enable ends up false.
            int flag = Integer.parseInt(execCmd("getprop log.tag.ixriza.console"));
            enable = flag == 1;
        } catch (Exception e) {
            enable = false;
        }
        if (enable) {
            LogUtil.enableConsole(enable);
        }
    }

    private static String execCmd(String command) {
        BufferedReader reader = null;
        String data = "";

        try {
            Process process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Only the first output line is kept.
            if ((line = reader.readLine()) != null) {
                data = line;
            }
        } catch (Exception e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {

                }
            }
        }

        return data;
    }

}
