/*
 * Ends a source stream when the lifecycle reaches the event that corresponds to its first value.
 * lifecycleMatches maps that first value through the mapper, compares each later value with the
 * result and emits true on the first match, which takeUntil uses to complete the source. equals
 * and hashCode compare the lifecycle and mapper, so two transformers built from the same objects
 * are equal.
 */
package com.garrolia.market.rx;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class UntilCorrespondingEventTransformer<T> implements Observable.Transformer<T, T> {
    final Observable<Integer> sharedLifecycle;

    final Func1<Integer,Integer> correspondingEvents;

    public UntilCorrespondingEventTransformer(@NonNull Observable<Integer> sharedLifecycle, @NonNull Func1<Integer, Integer> correspondingEvents) {
        this.sharedLifecycle = sharedLifecycle;
        this.correspondingEvents = correspondingEvents;
    }
    @CheckResult
    @NonNull
    static Observable<Boolean> lifecycleMatches(@NonNull Observable<Integer> lifecycle,final @NonNull Func1<Integer,Integer> correspondingEventMapper) {
        // take(1) and skip(1) subscribe separately, so both need the same sequence;
        // bindUntilCorrespondingEvent passes a shared stream for that.
        Observable<Integer> firstEventObservable = lifecycle.take(1).map(correspondingEventMapper);
        Observable<Integer> nextEventObservable = lifecycle.skip(1);
        // combineLatest pairs the mapped first value with each later one: first value 1 maps to 8,
        // so later values 2 to 7 give false and 8 gives true. A mapper error becomes true through
        // lifecycleErrorFilter, and takeFirst passes only the first true.
        return Observable.combineLatest(firstEventObservable, nextEventObservable,
                new Func2<Integer, Integer, Boolean>() {
            @Override
            public Boolean call(Integer first, Integer next) {
                return next.intValue() == first.intValue();
            }
        }).onErrorReturn(LifecycleFunctions.lifecycleErrorFilter).takeFirst(LifecycleFunctions.identityFilter);
    }


    @Override
    public Observable<T> call(Observable<T> source) {
        return source.takeUntil(lifecycleMatches(sharedLifecycle,correspondingEvents));
    }


    @Override public boolean equals(Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            UntilCorrespondingEventTransformer that = (UntilCorrespondingEventTransformer) o;
            result = sharedLifecycle.equals(that.sharedLifecycle) && correspondingEvents.equals(that.correspondingEvents);
        }
        return result;
    }

    @Override public int hashCode() {
        return sharedLifecycle.hashCode() * 31 + correspondingEvents.hashCode();
    }

    @Override public String toString() {
        return "UntilCorrespondingEventObservableTransformer{" +
                "sharedLifecycle=" + sharedLifecycle +
                ", correspondingEvents=" + correspondingEvents +
                '}';
    }
}
