/*
 * Emits the stored data item for each click on a view, setting a click listener when subscribed
 * and clearing it when unsubscribed; RxViews builds its click streams from it.
 */
package com.garrolia.market.rx;

import android.view.View;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

final class ViewClickOnSubscribe<T> implements Observable.OnSubscribe<T> {

    final View view;

    final T data;

    public ViewClickOnSubscribe(View view, T data) {
        super();
        this.view = view;
        this.data = data;
    }

    @Override
    public void call(final Subscriber<? super T> subscriber) {
        // Throws when subscribed off the main thread.
        MainThreadSubscription.verifyMainThread();

        final View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(data);
                }
            }

        };

        // Replaces any click listener the view already had.
        view.setOnClickListener(listener);

        // Clearing runs on the main thread through MainThreadSubscription, wherever unsubscribe is
        // called.
        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                view.setOnClickListener(null);
            }
        });

    }

}
