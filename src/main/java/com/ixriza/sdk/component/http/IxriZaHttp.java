package com.ixriza.sdk.component.http;

import com.ixriza.sdk.component.http.interceptor.UserAgentInterceptor;
import com.ixriza.sdk.component.http.util.RxUtil;

import io.reactivex.Observer;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The SDK's HTTP client: Retrofit services on a base URL, and calls run on the io threads with answers on the main thread. */
public class IxriZaHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new UserAgentInterceptor())
            .build();

    public static <T> T getApiService(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    public static <T> void execute(IAsyncObservableGenerator<T> generator, Observer<T> observer) {
        generator.generateObservable().compose(RxUtil.<T>io_main()).subscribe(observer);
    }
}
