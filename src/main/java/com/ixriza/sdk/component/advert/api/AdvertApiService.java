package com.ixriza.sdk.component.advert.api;

import com.ixriza.sdk.core.http.model.SdkHttpResult;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The ad server: the union id that ties this device's ad rewards to the game's server. */
public interface AdvertApiService {

    @POST("advert/unionid")
    Observable<SdkHttpResult> getUnionId(@Body RequestBody body);
}
