package com.ixriza.sdk.core.config;

import java.util.List;

/** The SDK's settings file (assets/onemt-sdk-config.json); parts add the sections they read. */
public class SDKConfig {

    public AppInfo appInfo;

    public static class AppInfo {
        public String language;
    }

    /** Which retention events a report platform sends (report part). */
    public static class EventStatusBasic {
        public boolean MaleFirstOnline;
        public boolean MaleDay3Active;
        public boolean MaleDay7Active;
        public boolean FemaleDay2Active;
        public boolean FemaleDay3Active;
        public boolean FemaleDay7Active;
    }

    /** The ad part's settings. */
    public AdvertInfo advert;

    public static class AdvertInfo {
        public String appLovinSdkKey;
    }

    /** Base URLs of a named host, per environment (billing part). */
    public List<UrlHostConfig> urlHosts;

    public static class UrlHostConfig {
        public String name;
        public String url;
        public String betaUrl;
        public String debugUrl;
    }
}
