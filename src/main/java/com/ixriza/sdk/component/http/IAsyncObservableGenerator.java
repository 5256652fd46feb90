package com.ixriza.sdk.component.http;

import io.reactivex.Observable;

/** Makes the request's Observable when the request is run. */
public interface IAsyncObservableGenerator<T> {
    Observable<T> generateObservable();
}
