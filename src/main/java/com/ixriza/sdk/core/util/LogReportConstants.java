/*
 * Holds string constants for log reports: module names, event names for configuration,
 * per-provider account authentication, account cache, parsing and creation, push tokens, server
 * and network errors, device ID, exit info, payment failure and H5 preload, plus extra keys for
 * report fields.
 */
package com.ixriza.sdk.core.util;

public class LogReportConstants {
    /**
     * GsonUtil passes this as the module argument of IxriZaLogger.logError.
     */
    public static final String MODULE_COMMON = "common";
    public static final String MODULE_API = "api";

    public static final String SDK_CONFIG = "sdkConfig";
    /**
     * The value text is sdkServerConig, so anything matching on it must use that exact string.
     */
    public static final String SDK_SERVER_CONFIG = "sdkServerConig";
    public static final String ACCOUNT_FACEBOOK_SERVER_AUTH = "accountFacebookServerAuth";
    public static final String ACCOUNT_GOOGLE_SERVER_AUTH = "accountGoogleServerAuth";
    public static final String ACCOUNT_HUAWEI_SERVER_AUTH = "accountHuaweiServerAuth";
    public static final String ACCOUNT_FACEBOOK_AUTH = "accountFacebookAuth";
    public static final String ACCOUNT_GOOGLE_AUTH = "accountGoogleAuth";
    public static final String ACCOUNT_WECHAT_SERVER_AUTH = "accountWechatServerAuth";
    public static final String ACCOUNT_TWITTER_SERVER_AUTH = "accountTwitterServerAuth";
    public static final String ACCOUNT_QQ_SERVER_AUTH = "accountQQServerAuth";

    public static final String ACCOUNT_CACHE = "accountCache";
    public static final String ACCOUNT_PARSE = "accountParse";

    public static final String ACCOUNT_CREATE = "accountCreate";
    public static final String ACCOUNT_TWITTER_AUTH = "accountTwitterAuth";
    public static final String ACCOUNT_QQ_AUTH = "accountQQAuth";
    public static final String PUSH_TOKEN = "pushToken";

    public static final String SERVER_API_ERROR = "serverApiError";

    public static final String NETWORK_ERROR = "networkError";
    public static final String SERVER_API_PARSE_ERROR = "serverApiParseError";
    public static final String REPORT_DEVICE_ID = "reportDeviceId";
    public static final String EXIT_INFO = "exitInfo";

    public static final String REPORT_PAY_FAILED = "reportPayFailed";

    public static final String H5_PRELOAD_FAILED = "h5PreloadFailed";
    //extra key
    public static final String EXTRA_KEY_WHAT = "what";
    /**
     * Extra keys are short lowercase words, unlike the camelCase event names above.
     */
    public static final String EXTRA_KEY_URL = "url";
    public static final String EXTRA_KEY_EXCEPTION = "exception";
    public static final String EXTRA_KEY_WHERE = "where";
}
