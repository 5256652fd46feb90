/*
 * Derives report fields from device state and the player's role: a language code for ad reports,
 * whether notifications are enabled, and the name of a gender-specific retention event. The
 * retention helpers map a day offset from IReportInstance and a gender code to an event name. They
 * return an empty string to mean that nothing should be reported.
 */
package com.ixriza.sdk.report.base;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.config.SDKConfig;

import java.util.Locale;

public class ReportBaseInfoUtils {

    /**
     * Gender codes the retention helpers expect; any other value makes them return an empty name.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;




    /**
     * Builds the language code from the system locale and returns an empty string when no locale
     * is available.
     */
    public static String getDeviceLanguageForAdReport() {
        Locale locale = IxriZaCore.getSystemLocale();
        if (locale == null) {
            return "";
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();

        // Chinese locales in Taiwan, Macau, Singapore or Hong Kong get "-TW" appended. For example
        // zh/HK gives "zh-TW", while zh/CN stays "zh".
        if ("zh".equals(language)
                && ("TW".equals(country) || "MO".equals(country) || "SG".equals(country)
                || "HK".equals(country))) {
            language += "-TW";
        }

        // Java's Locale reports Indonesian with the legacy code "in", which is rewritten to "id";
        // a locale in/ID therefore yields "id".
        if ("in".equals(language)) {
            language = "id";
        }

        return language;
    }

    /**
     * 获取当前应用的推送开关状态
     *
     * @param context 上下文
     * @return 若获取到的结果true则开启，否则未开启
     */
    public static boolean isPushOn(Context context) {

        // Starts as true, so if the notification query throws, the method reports push as enabled.
        boolean isOpened = true;
        try {
            NotificationManagerCompat notification = NotificationManagerCompat.from(context);
            isOpened = notification.areNotificationsEnabled();
        } catch (Exception e) {
            IxriZaLogger.logError("common", e);
        }
        return isOpened;
    }

    /**
     * @return 用于判断是否上报，返回""就不报
     */
    public static String roleGenderRetentionEventName(int retentionDay, int roleGender, SDKConfig.EventStatusBasic eventStatusBasic) {
        // Returns a name only when the day is 2, 3 or 7, the gender is 1 or 2, and the matching
        // flag on eventStatusBasic is set. For example, day 3 and gender 2 give "FemaleDay3Active"
        // when FemaleDay3Active is true and "" when it is false. The config is read only once the
        // day and gender both match.
        switch (retentionDay) {
            case IReportInstance.RETENTION_2:
                if (roleGender == GENDER_MALE && eventStatusBasic.MaleDay2Active) {
                    return IReportInstance.EVENT_KEY_MALE_RETENTION_2;
                } else if (roleGender == GENDER_FEMALE && eventStatusBasic.FemaleDay2Active) {
                    return IReportInstance.EVENT_KEY_FEMALE_RETENTION_2;
                } else {
                    return "";
                }
            case IReportInstance.RETENTION_3:
                if (roleGender == GENDER_MALE && eventStatusBasic.MaleDay3Active) {
                    return IReportInstance.EVENT_KEY_MALE_RETENTION_3;
                } else if (roleGender == GENDER_FEMALE && eventStatusBasic.FemaleDay3Active) {
                    return IReportInstance.EVENT_KEY_FEMALE_RETENTION_3;
                } else {
                    return "";
                }
            case IReportInstance.RETENTION_7:
                if (roleGender == GENDER_MALE && eventStatusBasic.MaleDay7Active) {
                    return IReportInstance.EVENT_KEY_MALE_RETENTION_7;
                } else if (roleGender == GENDER_FEMALE && eventStatusBasic.FemaleDay7Active) {
                    return IReportInstance.EVENT_KEY_FEMALE_RETENTION_7;
                } else {
                    return "";
                }
            default:
                return "";
        }
    }

    /**
     * @return 用于客户端上报，返回""就不报
     */
    public static String roleGenderRetentionEventName(int retentionDay, int roleGender) {
        // Same mapping without the config flags, so day 7 with gender 1 always gives
        // "MaleDay7Active". An unknown day such as 5, or a gender of 0, gives "".
        switch (retentionDay) {
            case IReportInstance.RETENTION_2:
                if (roleGender == GENDER_MALE) {
                    return IReportInstance.EVENT_KEY_MALE_RETENTION_2;
                } else if (roleGender == GENDER_FEMALE) {
                    return IReportInstance.EVENT_KEY_FEMALE_RETENTION_2;
                } else {
                    return "";
                }
            case IReportInstance.RETENTION_3:
                if (roleGender == GENDER_MALE) {
                    return IReportInstance.EVENT_KEY_MALE_RETENTION_3;
                } else if (roleGender == GENDER_FEMALE) {
                    return IReportInstance.EVENT_KEY_FEMALE_RETENTION_3;
                } else {
                    return "";
                }
            case IReportInstance.RETENTION_7:
                if (roleGender == GENDER_MALE) {
                    return IReportInstance.EVENT_KEY_MALE_RETENTION_7;
                } else if (roleGender == GENDER_FEMALE) {
                    return IReportInstance.EVENT_KEY_FEMALE_RETENTION_7;
                } else {
                    return "";
                }
            default:
                return "";
        }
    }
}
