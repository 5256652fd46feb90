/*
 * Declares what each analytics platform implements so that ReportManager can send one game event
 * to all of them. ReportManager pairs each action method with one of the event-name constants here
 * and sends that name through reportSdkReport under the shared table name. getPlatformName lets
 * the manager send custom events and ad-strategy requests only to instances of a given platform.
 */
package com.ixriza.sdk.report.base;

import android.os.Bundle;

import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.callback.report.bean.IxriZaDataPlatform;

import java.util.Map;

public interface IReportInstance {
    /**
     * Day offsets taken by reportRetentions and reportRoleGenderRetention. ReportBaseInfoUtils
     * switches on exactly these three values and returns an empty name for any other day.
     */
    int RETENTION_2 = 2;
    int RETENTION_3 = 3;
    int RETENTION_7 = 7;
    /**
     * ReportManager sends this table name with every big-data event, either as the first argument
     * of reportSdkReport or under the "tablename" key of the parameter map.
     */
    String BIG_DATA_COMMON_TABLE_NAME = "l_sdk_reportevent";
    String EVENT_KEY_START_CHECKOUT = "InitiatedCheckout";//开始
    String EVENT_KEY_ONLINE = "Online";
    String EVENT_KEY_REGISTER = "Register";
    String EVENT_KEY_PAY = "Pay";
    String EVENT_KEY_GUIDE = "Tutorial";//完成新手引导
    /**
     * ReportManager sends this bare name with the level under "citylvl", and separately sends the
     * name with the level appended as its own event.
     */
    String EVENT_KEY_LEVEL_UP = "LevelUp";//升级,需后接"level"即 "LevelUp5"
    String EVENT_KEY_JOIN_GROUP = "JoinGroup";
    String EVENT_KEY_SHARE = "Share";
    String EVENT_KEY_RETENTION_2 = "Day2Active";
    String EVENT_KEY_RETENTION_3 = "Day3Active";
    String EVENT_KEY_RETENTION_7 = "Day7Active";
    /**
     * ReportBaseInfoUtils picks the gender-specific retention names from the day offset and a
     * gender code of 1 (male) or 2 (female).
     */
    String EVENT_KEY_MALE_RETENTION_2 = "MaleDay2Active";
    String EVENT_KEY_MALE_RETENTION_3 = "MaleDay3Active";
    String EVENT_KEY_MALE_RETENTION_7 = "MaleDay7Active";
    String EVENT_KEY_FEMALE_RETENTION_2 = "FemaleDay2Active";
    String EVENT_KEY_FEMALE_RETENTION_3 = "FemaleDay3Active";
    String EVENT_KEY_FEMALE_RETENTION_7 = "FemaleDay7Active";
    String EVENT_KEY_PRESENT_OFFER = "PresentOffer";//进入Gift Bag
    String EVENT_KEY_SELECT_CONTENT = "SelectContent";//进入商城
    String EVENT_KEY_POST_SCORE = "PostScore";//Pvp
    String EVENT_KEY_SPEND_VIRTUAL_CURRENCY = "SpendVirtualCurrency";//钻石/金币消耗
    String EVENT_KEY_ALLIANCE = "Alliance";//联盟
    String EVENT_KEY_GET_GIFT = "GetGift";
    String EVENT_KEY_CANCEL_PAY = "CancelPay";//取消充值
    String EVENT_KEY_INSTALL = "Install";//安装
    String EVENT_KEY_MALE_FIRST = "MaleFirstOnline";//男性首次登录
    String EVENT_KEY_FEMALE_FIRST = "FemaleFirstOnline";//女性首次登录
    String EVENT_KEY_SDID = "Gainadid";//上报sdid
    String EVENT_KEY_ADD_TO_CART = "AddtoCart";
    String EVENT_KEY_SPEND_CREDITS = "SpendCredits";

    /**
     * 上报一个大数据打点事件
     *
     * @param tableName 表名
     * @param eventName 事件名
     */
    void reportSdkReport(String tableName, String eventName);

    /**
     * 以参数表上报一个大数据打点事件
     */
    void reportSdkReport(Map<String, Object> paramsMap);

    void reportChannel(Map<String, Object> paramsMap);

    void reportClientEvent(String eventName, Map<String, Object> paramsMap);

    void reportActivate(); // app active

    void reportAddToCart();

    void reportAlliance();

    void reportCancelPay();

    void reportConsumerGold();

    void reportEnterGameStore();

    void reportEnterGameStore(Map<String, Object> paramsMap);

    void reportEnterGiftBagStore();

    void reportError(String type, String content);

    void reportEvent(String eventName, Map<String, String> params);

    void reportFinishGuide();

    void reportGetGift();

    void reportJoinGroup();

    void reportLevelUp(String cityLv);

    void reportLogin();

    void reportOnline();

    void reportPay(String price);

    void reportPurchase(String value, String currency, Map<String, Object> extraParam);

    /**
     * ReportManager.internalReport calls this only when this instance's getPlatformName matches
     * the platform the caller asked for.
     */
    void reportCustomEvent(String event, Bundle params);

    void reportPvp();

    void reportRegister();

    void reportRetentions(int days);

    void reportRoleGender(int gender);

    void reportRoleGenderRetention(int days, int gender);

    void reportShare();

    void reportStartCheckOut();

    void reportStartup();

    /**
     * ReportManager calls this only on instances whose platform is IXRIZA.
     */
    @Deprecated
    void getAdvertisingStrategy(Map<String, Object> paramsMap, OnAdvertisingStrategyListener listener);

    /**
     * 获取广告策略，默认不做任何处理
     */
    default void fetchAdStrategy(Map<String, Object> map, OnAdvertisingStrategyListener listener){
    }

    /**
     * ReportManager compares this with == against the requested platform, so the value decides
     * which instances get custom events and ad-strategy calls.
     */
    IxriZaDataPlatform getPlatformName();
}
