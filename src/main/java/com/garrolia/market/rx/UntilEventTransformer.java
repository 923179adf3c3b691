/*
 * Completes a source stream when the lifecycle first emits a given event; instances with the same
 * lifecycle and event are equal and share a hash code.
 */
package com.garrolia.market.rx;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import rx.Observable;
import rx.functions.Func1;

public final class UntilEventTransformer<T>  implements Observable.Transformer<T, T> {
    final Observable<Integer> lifecycle;

    final int event;

    public UntilEventTransformer(@NonNull Observable<Integer> lifecycle,int event) {

        this.lifecycle = lifecycle;
        this.event = event;
    }

    @CheckResult
    @NonNull
    static Observable<Integer> takeFirstMatching(@NonNull Observable<Integer> observable,final int event) {
        // Emits the first lifecycle value equal to event and then completes; the Integer is
        // unboxed for the comparison, so a null value would throw.
        return observable.takeFirst(new Func1<Integer, Boolean>() {
            @Override public Boolean call(Integer event1) {
                return event1 == event;
            }
        });
    }

    @Override public Observable<T> call(Observable<T> source) {
        // takeUntil completes the source on that emission, e.g. with event 7 the source runs until
        // the lifecycle emits 7.
        return source.takeUntil(takeFirstMatching(lifecycle, event));
    }



    @Override public boolean equals(Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            UntilEventTransformer that = (UntilEventTransformer) o;
            result = lifecycle.equals(that.lifecycle) && event == that.event;
        }
        return result;
    }

    @Override public int hashCode() {
        // Combines both fields the same way equals compares them, keeping the two consistent.
        return lifecycle.hashCode() * 31 + event;
    }

    @Override public String toString() {
        return "UntilEventObservableTransformer{" +
                "lifecycle=" + lifecycle +
                ", event=" + event +
                '}';
    }
}
