/*
 * Emits the clicked position of an AbsListView by installing an item click listener on subscribe
 * and removing it on unsubscribe.
 */
package com.garrolia.market.rx;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

final class ListViewItemClickOnSubscribe implements Observable.OnSubscribe<Integer> {
    final AbsListView listView;

    public ListViewItemClickOnSubscribe(AbsListView view) {
        listView = view;
    }

    @Override
    public void call(final Subscriber<? super Integer> subscriber) {
        // Throws unless called on the main thread, since the listener is set on a view.
        MainThreadSubscription.verifyMainThread();
        final AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Skips positions that arrive after unsubscription but before the listener is
                // cleared.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(position);
                }
            }

        };
        listView.setOnItemClickListener(listener);

        // MainThreadSubscription runs onUnsubscribe on the main thread, so the listener is cleared
        // there even if unsubscription happens elsewhere.
        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                listView.setOnItemClickListener(null);

            }
        });

    }
}
