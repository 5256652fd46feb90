/*
 * Creates the ad server's Retrofit service from the base URL that SdkHttpUrlManager holds under
 * the host name advert.
 */
package com.ixriza.sdk.component.advert.api;

import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;

public class AdvertApiServiceFactory {

    private static final String HOST_NAME = "advert";

    public static AdvertApiService getAdvertApiService() {
        return IxriZaHttp.getApiService(SdkHttpUrlManager.getBaseUrl(HOST_NAME), AdvertApiService.class);
    }
}
