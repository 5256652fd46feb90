/*
 * Lists the supported languages, each tied to a code string that is used for lookup, for
 * persistence and as the toString text. Static helpers map a code, a locale or an ordinal back to
 * a constant, and read or write the chosen code in a preferences file.
 */
package com.ixriza.sdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.SharedPrefUtil;
import com.ixriza.sdk.core.util.LanguageUtil;

import java.util.Locale;

/**
 * 枚举类型，用于标示语言标识
 */
public enum IxriZaLanguage {
    ARABIC("ar"),//阿拉伯语
    ENGLISH("en"),//英文
    DEUTSCH("de"),//德语
    ESPANOL("es"),//西班牙语
    FRENCH("fr"),//法语
    RUSSIAN("ru"),//俄语
    ITALIAN("it"),//意大利语
    PORTUGAL("pt"),//葡萄牙语
    FARSI("fa"),//波斯语
    TURKISH("tr"),//土耳其语
    KOREAN("ko"),//韩语
    JAPANESE("ja"),//日语
    THAI("th"),//泰语
    INDONESIAN("id"),//印尼语
    POLISH("pl"),//波兰语
    ROMANIAN("ro"),//罗马尼亚
    DUTCH("nl"),//荷兰语
    VIETNAMESE("vi"),//越南语
    SWEDISH("sv"),//瑞典语
    SIMPLIFIED_CHINESE("zh-CN"),//中文简体
    TRADITIONAL_CHINESE("zh-TW"),//中文繁体
    MALAYSIA("ms");//马来西亚


    /**
     * Returned by both getLang and toString, so joining a constant into a string yields its code.
     */
    private String lang;

    IxriZaLanguage(String lang) {
        this.lang = lang;
    }

    /**
     * getLanguageCodeByCache and setLanguageCodeToCache share this file name and key.
     */
    private static String SP_NAME = "Sdk_Language";
    private static String KEY_LANGUAGE = "language";

    public String getLang() {
        return lang;
    }

    @Override
    public String toString() {
        return lang;
    }

    /**
     * 根据语言标签获取枚举语言
     */
    public static IxriZaLanguage getLanguageByLangCode(String langCode) {
        // Codes with a hyphen that contain zh must match exactly, such as zh-CN; other hyphenated
        // codes keep only the part before the first hyphen, so pt-BR becomes pt and maps to
        // PORTUGAL, while zh-HK returns null. Matching is case-sensitive, so EN also returns null.
        try {
            if (TextUtils.isEmpty(langCode)) {
                return null;
            }
            if (langCode.contains("-")) {
                if (langCode.contains("zh")) {
                    for (IxriZaLanguage item : IxriZaLanguage.values()) {
                        if (item.lang.equals(langCode)) {
                            return item;
                        }
                    }
                } else {
                    langCode = langCode.split("-")[0];
                    for (IxriZaLanguage item : IxriZaLanguage.values()) {
                        if (item.lang.equals(langCode)) {
                            return item;
                        }
                    }
                }
            } else {
                for (IxriZaLanguage item : IxriZaLanguage.values()) {
                    if (item.lang.equals(langCode)) {
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * 根据手机系统locale获取枚举语言
     */
    public static IxriZaLanguage getLanguageByLocale(Locale locale) {
        // Compares each code with the device language derived from the locale; the first equal
        // code wins, and no match returns null.
        for (IxriZaLanguage item : IxriZaLanguage.values()) {
            if (item.lang.equals(LanguageUtil.getDeviceLanguage(locale))) {
                return item;
            }
        }
        return null;
    }

    /**
     * 根据索引index获取枚举语言
     */
    public static IxriZaLanguage getLanguageByIndex(int index) {
        // Returns the constant at that ordinal, or null when out of range, so reordering the
        // constants changes which language an index selects.
        for (IxriZaLanguage item : IxriZaLanguage.values()) {
            if (item.ordinal() == index) {
                return item;
            }
        }
        return null;
    }

    public static String getLanguageCodeByCache(Context context){
        // When nothing has been stored, the empty default is returned, which initGameLanguage
        // treats as missing.
        return new SharedPrefUtil(context,SP_NAME).getString(KEY_LANGUAGE,"");
    }

    public static void setLanguageCodeToCache(Context context,String code){
        new SharedPrefUtil(context,SP_NAME).putString(KEY_LANGUAGE,code);
    }
}
