/*
 * Creates click streams from views and list views and subscribes actions to them, throttled so
 * only the first click in each 700 ms window passes. throttleClick does the same without Rx,
 * keeping the last run time in the view's rx_id tag.
 */
package com.garrolia.market.rx;

import android.view.View;
import android.widget.AbsListView;

import com.garrolia.res.AppResources;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public final class RxViews {
    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * Each click emits null, since no data is attached.
     */
    public static Observable<Void> clicks(View view) {
        checkNotNull(view, "view == null");
        return Observable.create(new ViewClickOnSubscribe<Void>(view, null));
    }

    public static <T> Observable<T> clicksOf(T data, View view) {
        checkNotNull(view, "view==null");
        checkNotNull(data, "data ==null");
        return (Observable<T>) Observable.create(new ViewClickOnSubscribe<>(view, data));
    }

    public static <T> void subscribeWithData(View view, T data, Action1<T> action1) {
        clicksOf(data, view).throttleFirst(700L, TimeUnit.MILLISECONDS).subscribe(action1);
    }

    public static void subscribeClicks(View view, Action1<Void> action1) {
        clicks(view).throttleFirst(700L, TimeUnit.MILLISECONDS).subscribe(action1);
    }

    public static void subscribeItemClicks(AbsListView listView, Action1<Integer> onNext) {
        Observable.create(new ListViewItemClickOnSubscribe(listView)).throttleFirst(700L, TimeUnit.MILLISECONDS).subscribe(onNext);
    }

    /**
     * A missing tag counts as time 0, so the first call runs; the time is stored only when the
     * action runs. After a run at 1000 ms, a call at 1500 is skipped (500 < 600) and one at 1700
     * runs.
     */
    public static <T> void throttleClick(View view, T data, Action1<T> action1) {
        Object tmp = view.getTag(AppResources.IdRes.rx_id);
        long now = System.currentTimeMillis();
        long last = tmp == null ? 0 : (long) tmp;
        long span = now - last;
        if (span >= 600L) {
            action1.call(data);
            view.setTag(AppResources.IdRes.rx_id, now);
        }
    }
}
