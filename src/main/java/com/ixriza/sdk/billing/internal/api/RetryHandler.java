/*
 * Turns a stream of errors into a stream of signals: a one-second timer means try again, and
 * re-emitting the error means stop.
 */
package com.ixriza.sdk.billing.internal.api;

import com.ixriza.sdk.billing.internal.exception.BillingHttpException;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** A validation the server asks to repeat (BillingHttpException) is sent again, at most twice, a second apart. */
public class RetryHandler implements Function<Observable<Throwable>, ObservableSource<?>> {

    private static final int MAX_RETRIES = 2;
    /**
     * Counts retries for the life of this instance and is never reset, so one instance allows two
     * retries in total across everything it handles.
     */
    private int retries;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // Other error types fail at once, and because of the short-circuit they do not use
                // up a retry. For example, the first BillingHttpException sees 0 < 2 and waits,
                // the second sees 1 < 2 and waits, and the third sees 2 and is passed on.
                if (throwable instanceof BillingHttpException && retries++ < MAX_RETRIES) {
                    return Observable.timer(1, TimeUnit.SECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
