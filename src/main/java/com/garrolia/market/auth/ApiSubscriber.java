/*
 * Adapts an RxJava Subscriber to two callbacks. onSuccess receives each non-null item. onHttpError
 * receives the Retrofit Response when the failure is an HttpException, and null for any other
 * error, after the error is logged.
 */
package com.garrolia.market.auth;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

import com.app.log.core.AppLogger;

public abstract class ApiSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    /**
     * Declared final, so subclasses cannot skip the logging or the mapping of errors to
     * onHttpError.
     */
    @Override
    public final void onError(Throwable e) {
        AppLogger.d(e.toString());
        e.printStackTrace();

        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            onHttpError(httpException.response());
        } else {
            onHttpError(null);
        }
    }

    @Override
    public void onNext(T t) {

        if (t != null) {
            onSuccess(t);
        }
    }

    abstract public void onSuccess(T t);

    abstract public void onHttpError(Response response);
}
