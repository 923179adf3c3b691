/*
 * Provides one shared transformer that subscribes upstream on the io scheduler and delivers
 * results on the Android main thread.
 */
package com.garrolia.market.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class SchedulerTransformers {
    static final Observable.Transformer transformer = new IoMainTransformer();

    /**
     * The single raw instance is cast to any element type; this holds because IoMainTransformer
     * keeps no state.
     */
    public static <T> Observable.Transformer<T, T> ioMainTransformer() {
        return (Observable.Transformer<T, T>) transformer;
    }

    static class IoMainTransformer<T> implements Observable.Transformer<T, T> {
        @Override
        public Observable<T> call(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
