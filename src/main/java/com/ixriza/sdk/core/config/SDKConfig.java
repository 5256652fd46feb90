/*
 * Plain data model for the settings file, filled by SDKConfigManager through GsonUtil.fromJsonStr.
 * Sections absent from the file stay null and absent flags stay false. Each report section holds
 * an EventStatus of on/off switches, and Adjust's section also maps event names to tokens.
 */
package com.ixriza.sdk.core.config;

import java.util.List;
import java.util.Map;

/** The SDK's settings file (assets/onemt-sdk-config.json). */
public class SDKConfig {

    public AppInfo appInfo;

    public static class AppInfo {
        public String language;
    }

    /** Which retention events a report platform sends. */
    public static class EventStatusBasic {
        public boolean MaleFirstOnline;
        public boolean MaleDay2Active;
        public boolean MaleDay3Active;
        public boolean MaleDay7Active;
        public boolean FemaleDay2Active;
        public boolean FemaleDay3Active;
        public boolean FemaleDay7Active;
    }

    /** The report platforms' sections: the events each sends, for Adjust each event's token. */
    public AdjustReportConfig adjustReport;
    /**
     * Adjust's app token, IMEI switch and secret values, separate from adjustReport, which says
     * which events to send.
     */
    public AdjustConfig adjust;
    public FacebookReportConfig facebookReport;
    /**
     * Facebook's app id, kept apart from facebookReport's event switches.
     */
    public FacebookConfig facebook;
    public FirebaseReportConfig firebaseReport;

    public static class EventStatus extends EventStatusBasic {
        /**
         * Inherits the retention flags of EventStatusBasic, so one EventStatus switches both the
         * general and the retention events.
         */
        public boolean Alliance, CancelPay, ConsumerGold, EnterGameStore, EnterGiftBagStore, FinishGuide, GetGift,
                JoinGroup, LevelUp, Online, Pay, Pvp, Register, Share, StartCheckOut, Day2Active, Day3Active,
                Day7Active, FemaleFirstOnline, SpendCredits, AddtoCart;
    }

    public static class AdjustReportConfig {
        public Map<String, String> eventToken;
        public EventStatus eventStatus;
    }

    public static class AdjustConfig {
        public String appToken;
        public boolean enableImei;
        public long appSecretId, appSecretInfo1, appSecretInfo2, appSecretInfo3, appSecretInfo4;
    }

    public static class FacebookReportConfig {
        public EventStatus eventStatus;
    }

    public static class FacebookConfig {
        public String facebookAppId;
    }

    public static class FirebaseReportConfig {
        public EventStatus eventStatus;
    }

    /** The ad settings. */
    public AdvertInfo advert;

    public static class AdvertInfo {
        public String appLovinSdkKey;
    }

    /** Base URLs of a named host, per environment. */
    public List<UrlHostConfig> urlHosts;

    public static class UrlHostConfig {
        public String name;
        public String url;
        public String betaUrl;
        public String debugUrl;
    }

    /** Firebase's push sender. */
    public FirebaseConfig firebase;

    public static class FirebaseConfig {
        public String pushSenderId;
    }
}
