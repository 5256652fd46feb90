/*
 * Maps a locale to the SDK's language codes and applies a game language to a context's resources.
 */
package com.ixriza.sdk.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import com.ixriza.sdk.core.IxriZaLanguage;

import java.util.Locale;

public class LanguageUtil {

    /** The device's language as a language code: "en", or "zh-CN"/"zh-TW" for Chinese. */
    public static String getDeviceLanguage() {
        // Uses the first of the user's preferred locales.
        return getDeviceLanguage(LocaleList.getDefault().get(0));
    }

    public static String getDeviceLanguage(Locale locale) {
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Taiwan, Hong Kong, Macau or the Hant script count as traditional: zh-HK gives
            // "zh-TW", while zh-SG gives "zh-CN".
            boolean traditional = "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                    || "Hant".equals(locale.getScript());
            return traditional ? "zh-TW" : "zh-CN";
        }
        // Other languages give the bare code, so en-GB gives "en".
        return language;
    }

    /** Sets the context's resources to the game language. */
    public static void updateLanguage(Context context, IxriZaLanguage language) {
        if (context == null || language == null) {
            return;
        }
        String[] parts = language.getLang().split("-");
        // "zh-TW" splits into language zh and country TW, while "en" becomes a language-only
        // locale.
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Compares Locale.toString forms such as "zh_TW", so an exact match skips the update.
        if (TextUtils.equals(configuration.getLocales().get(0).toString(), locale.toString())) {
            return;
        }
        configuration.setLocale(locale);
        // Changes these resources in place for everything that shares them.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
