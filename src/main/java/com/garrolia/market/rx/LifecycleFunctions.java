/*
 * Stateless Func1 helpers for the lifecycle transformers, kept as static constants.
 */
package com.garrolia.market.rx;

import java.util.concurrent.CancellationException;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

final class LifecycleFunctions {

    /**
     * Turns a LifecycleNotBoundException into true, so a binding made outside the lifecycle ends
     * the stream at once; any other error is rethrown by Exceptions.propagate, so the false return
     * is never reached.
     */
    static final Func1<Throwable, Boolean> lifecycleErrorFilter = new Func1<Throwable, Boolean>() {

        @Override
        public Boolean call(Throwable throwable) {
            if (throwable instanceof LifecycleNotBoundException) {
                return true;
            } else {
                Exceptions.propagate(throwable);
                return false;
            }
        }
    };
    static final Func1<Boolean, Boolean> identityFilter = new Func1<Boolean, Boolean>() {

        @Override
        public Boolean call(Boolean o) {
            return o;
        }
    };

    /**
     * Replaces any item with a stream that fails with a CancellationException.
     */
    static final Func1<Object, Observable<Object>> cancellationError = new Func1<Object, Observable<Object>>() {

        @Override
        public Observable<Object> call(Object o) {
            return Observable.error(new CancellationException());
        }
    };

}
