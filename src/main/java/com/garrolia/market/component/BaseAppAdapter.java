package com.garrolia.market.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.garrolia.dm.DownloadManager2;
import com.garrolia.market.app.MessageCallback;
import com.garrolia.market.app.SimpleAppChangeObserver;
import com.garrolia.market.entries.AppInfo;
import com.garrolia.market.view2.ViewHolders;
import com.quanevik.appshelf.components.AppContext2;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Adapter for app lists. It links items to DownloadManager2 and searches items for onMessage
 * queries.
 */
public abstract class BaseAppAdapter<T> extends RecyclerAdapter<T>
    implements MessageCallback {

  protected Context context;
  protected DownloadManager2.DownloadTaskListener downloadHolder;
  protected DownloadManager2 downloadManager;
  protected Subscription searchSubscription;
  protected SimpleAppChangeObserver appChangeObserver = new SimpleAppChangeObserver(this);

  public BaseAppAdapter(Context context) {
    this.downloadManager = DownloadManager2.getInstance(AppContext2.getApp());
    this.context = context;
  }

  /**
   * Creates the download listener and registers the app-change observer. onDetachedFromRecyclerView undoes
   * both through releaseItems().
   */
  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    this.downloadHolder = createHolder(recyclerView);
    appChangeObserver.register(context);
  }

  public abstract void bindDownloadItem(DownloadManager2 dmc,
      DownloadManager2.DownloadTaskListener dtl, T item);

  /**
   * Every bind gets the shared downloadHolder. It is null before a() and after releaseItems().
   */
  @Override
  protected void bindItem(ViewHolders.BaseViewHolder holder, T item, int position) {
    bindDownloadItem(downloadManager, downloadHolder, item);
  }

  public abstract void onItemFound(T item);

  /**
   * A new query cancels the running search, so only the latest query reports matches.
   */
  @Override public void onMessage(final String query) {

    if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
      searchSubscription.unsubscribe();
    }

    // Matching runs on a new thread. onItemFound runs on that thread as well, because doOnNext
    // sits before observeOn. Only the subscriber runs on the main thread.
    searchSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
      @Override public void call(Subscriber<? super Integer> subscriber) {
        List<T> items = getData();

        // doOnNext reads getData() again by index, so the list must not change while a search
        // runs.
        for (int i = 0; i < items.size(); i++) {
          T item = items.get(i);
          boolean matches = matchesQuery(query, item);
          if (matches) {
            subscriber.onNext(i);
          }
        }

        subscriber.onCompleted();
      }
    }).doOnNext(new Action1<Integer>() {
      @Override public void call(Integer offset) {
        final List<T> items = getData();
        T item = items.get(offset);
        onItemFound(item);
      }
    }).subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(createSubscriber());
  }

  public abstract boolean matchesQuery(String query, T item);

  @Override public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    releaseItems();

    if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
      searchSubscription.unsubscribe();
    }
    super.onDetachedFromRecyclerView(recyclerView);
  }

  public abstract DownloadManager2.DownloadTaskListener createHolder(RecyclerView recyclerView);

  public abstract List<? extends AppInfo> getItems();

  /**
   * getItems() must not return null. The observer is unregistered and downloadHolder is cleared
   * even when the list is empty.
   */
  protected void releaseItems() {
    List<? extends AppInfo> appInfos = getItems();
    if (!appInfos.isEmpty()) {
      for (AppInfo appInfo : appInfos) {
        appInfo.unregisterDownloadCallback(downloadManager);
      }
    }
    appChangeObserver.unregister(context);
    downloadHolder = null;
  }

  /**
   * The default subscriber ignores every event, errors included. Override it to act on matched
   * indices.
   */
  protected Subscriber<Integer> createSubscriber() {
    return new Subscriber<Integer>() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable e) {

      }

      @Override public void onNext(Integer integer) {

      }
    };
  }
}
