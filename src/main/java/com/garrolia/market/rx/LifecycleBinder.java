/*
 * Builds RxJava transformers that end a stream at a lifecycle event given as an int.
 * bindUntilEvent stops at one named event; bindUntilCorrespondingEvent reads the first lifecycle
 * value, maps it to a closing event with correspondingEventMapper and stops when that event
 * arrives.
 */
package com.garrolia.market.rx;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import rx.Observable;
import rx.functions.Func1;

public class LifecycleBinder {
    /**
     * Maps the current state to the event that ends the binding, e.g. 1 gives 8 and 5 gives 6; 9
     * throws LifecycleNotBoundException, and any value outside 0 to 9 throws
     * UnsupportedOperationException.
     */
    private static final Func1<Integer, Integer> correspondingEventMapper = new Func1<Integer, Integer>() {

        @Override public Integer call(Integer lifecycleState) {
            switch (lifecycleState) {
                case 0:
                    return 9;
                case 1:
                    return 8;
                case 2:
                    return 7;
                case 3:
                    return 6;
                case 5:
                    return 6;
                case 6:
                    return 7;
                case 7:
                    return 8;
                case 8:
                    return 9;
                case 4:
                    return 5;
                case 9:
                    throw new LifecycleNotBoundException("Cannot bind to component lifecycle when outside of it.");
                default:
                    throw new UnsupportedOperationException("Binding to " + lifecycleState + " not yet implemented");
            }
        }
    };

    @CheckResult
    @NonNull
    public static <T> UntilEventTransformer<T> bindUntilEvent(
            @NonNull Observable<Integer> lifecycle,int event) {
        checkNotNull(lifecycle, "lifecycle == null");
        return new UntilEventTransformer<T>(lifecycle, event);
    }

    @CheckResult
    @NonNull
    public static <T> UntilCorrespondingEventTransformer<T> bindUntilCorrespondingEvent(
            @NonNull Observable<Integer> lifecycle) {
        checkNotNull(lifecycle, "lifecycle == null");
        // Shares the lifecycle so the two subscriptions made in lifecycleMatches draw from one
        // upstream subscription.
        return new UntilCorrespondingEventTransformer<T>(lifecycle.share(), correspondingEventMapper);
    }


    /**
     * Returns its argument so the check can be used inline.
     */
    public  static <T> T checkNotNull(T obj, String message){
        if(obj == null){
            throw new NullPointerException(message);
        }
        return obj;
    }

}
