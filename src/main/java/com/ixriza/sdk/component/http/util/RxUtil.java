/*
 * io_main subscribes the upstream on RxJava's io scheduler and delivers its items on the Android
 * main thread.
 */
package com.ixriza.sdk.component.http.util;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Handler.post is used as the Executor, so each emission becomes a message posted to the main
     * looper.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(MAIN::post);

    /** Works on the io threads, answers on the main thread. */
    public static <T> ObservableTransformer<T, T> io_main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
            }
        };
    }
}
