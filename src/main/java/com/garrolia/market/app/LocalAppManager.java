/*
 * Caches the installed packages as LocalSimpleAppInfo entries and splits them into system and user
 * lists. Construction starts preload, which reads the package list on a new thread, replaces
 * allApps, re-splits it and signals loadedCondition. observeApps and observeAppList let callers
 * wait on that condition until entries exist. The package callbacks from LocalAppChangeObserver
 * change allApps under the lock, removing any existing entry before adding one, then call
 * notifyChanged to rebuild the split lists and wake waiters.
 */
package com.garrolia.market.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garrolia.market.entries.LocalSimpleAppInfo;
import com.garrolia.market.rx.SchedulerTransformers;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.util.PackageHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class LocalAppManager implements PackageChangeListener {
    //保存本地所有app
    private final List<LocalSimpleAppInfo> allApps;
    //用户存储过程中应用
    private final List<LocalSimpleAppInfo> userApps;
    //系统存储过层中应用
    private final List<LocalSimpleAppInfo> systemApps;

    /**
     * Reentrant, so notifyChanged can take it again from callbacks that already hold it.
     */
    private Lock lock ;

    /**
     * Signalled by notifyChanged and when preload fails.
     */
    private Condition loadedCondition;

    private LocalAppChangeObserver appChangeObserver;

    /**
     * Set once preload starts; observeAppList throws rather than waits if it is still false.
     */
    private boolean preloading;

    /**
     * Starts true, is set false by preload's onStart, and becomes true again when preload
     * completes or fails.
     */
    private boolean loaded;

    private static volatile LocalAppManager instance = null;

    private LocalAppManager() {
        this.allApps = new ArrayList<LocalSimpleAppInfo>();
        this.userApps = new ArrayList<LocalSimpleAppInfo>();
        this.systemApps = new ArrayList<LocalSimpleAppInfo>();
        lock = new ReentrantLock();
        loadedCondition = lock.newCondition();
        appChangeObserver = new LocalAppChangeObserver(this);
        preloading = false;
        loaded = true;

        // preload runs before the observer is registered, so observeAppList can wait from the
        // moment the constructor returns.
        preload();

        appChangeObserver.register(AppContext2.getContext());

    }



    /**
     * When allApps has entries, onNext runs synchronously with the user list, no completion is
     * sent and null is returned. Otherwise observeAppList waits, its result is replaced by the
     * user list, scheduling goes through the io-to-main transformer, and the Subscription is
     * returned. hasApps looks at allApps, so the emitted user list can still be empty.
     */
    public Subscription observeApps(Subscriber<List<LocalSimpleAppInfo>> subscriber) {
        Subscription subscription = null;
        if (hasApps()) {
            subscriber.onNext(getUserApps());
        } else {
            subscription = this.observeAppList()
                    .map(new Func1<List<LocalSimpleAppInfo>, List<LocalSimpleAppInfo>>() {
                        @Override
                        public List<LocalSimpleAppInfo> call(List<LocalSimpleAppInfo> localSimpleAppInfos) {
                            return getUserApps();
                        }
                    })
                    .compose(SchedulerTransformers.<List<LocalSimpleAppInfo>>ioMainTransformer())
                    .subscribe(subscriber);
        }
        return subscription;
    }

    /**
     * Double-checked locking on the volatile field, so only one manager and one preload are
     * created.
     */
    public static LocalAppManager getInstance() {
        if (instance == null) {
            synchronized (LocalAppManager.class) {
                if (instance == null) {
                    instance = new LocalAppManager();
                }
            }
        }
        return instance;
    }

    /**
     * release clears the lists and sets instance to null, so the next getInstance preloads again.
     */
    public static void destroyInstance() {
        if (instance != null) {
            instance.release();
        }
    }

    /**
     * Replaces the package's entry with fresh info read with flags 0; if the package is missing or
     * init returns false, the old entry is simply gone. notifyChanged runs in every case.
     */
    @Override
    public void onMessage(String pkgName) {
        lock.lock();
        try {
            removeByPackage(pkgName);
            LocalSimpleAppInfo appInfo = new LocalSimpleAppInfo();
            try {
                PackageManager pm = AppContext2.getContext().getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                if(appInfo.init(packageInfo)){
                    allApps.add(appInfo);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            notifyChanged();
        } finally {
            lock.unlock();
        }

    }

    /**
     * Rebuilds the user and system lists from allApps, then wakes threads blocked in
     * observeAppList.
     */
    void notifyChanged(){
        lock.lock();
        try {
            splitApps();
            loadedCondition.signalAll();
        } finally {
            lock.unlock();
        }


    }

    /**
     * 包被删除
     * @param pkgName 删除的应用包名
     */
    @Override
    public void onPackageRemoved(String pkgName) {
        // Removes the entry and rebuilds the split lists, waking waiters even if nothing matched.
        lock.lock();
        try {
            removeByPackage(pkgName);
            notifyChanged();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Callers hold the lock; entries keep their order from allApps.
     */
    void splitApps() {
        systemApps.clear();
        userApps.clear();
        for (LocalSimpleAppInfo appInfo :
                allApps) {
            if (appInfo.isSystemApp()) {
                systemApps.add(appInfo);
            } else {
                userApps.add(appInfo);
            }
        }
    }

    /**
     * 包被更新
     * @param pkgName 更新的应用包名
     */
    @Override
    public void onPackageUpdated(String pkgName) {
        // Removing first keeps one entry per package, as onMessage does.
        lock.lock();
        try {
            // Drops the stale entry before the fresh one is read.
            removeByPackage(pkgName);
            LocalSimpleAppInfo appInfo = new LocalSimpleAppInfo();
            try {
                PackageManager pm = AppContext2.getContext().getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                // When init returns false the package stays out of allApps.
                if(appInfo.init(packageInfo)){
                    allApps.add(appInfo);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            notifyChanged();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Reads the installed packages on a new thread and converts them. onNext replaces allApps and
     * notifies, onCompleted marks the load finished without signalling, and onError marks it
     * finished and signals so that waiters stop.
     */
    public void preload(){
        // Set before subscribing, so an observeAppList call made right after construction waits
        // instead of throwing.
        preloading = true;
        Observable.create(new Observable.OnSubscribe<List<PackageInfo>>() {
            @Override
            public void call(Subscriber<? super List<PackageInfo>> subscriber) {
                subscriber.onNext(PackageHelper.getInstalledPackageList(AppContext2.getContext()));
                subscriber.onCompleted();
            }
        })
        .map(new Func1<List<PackageInfo>, List<LocalSimpleAppInfo>>() {
            @Override
            public List<LocalSimpleAppInfo> call(List<PackageInfo> packageInfos) {
                // Sized for every package; entries whose init returns false are skipped.
                List<LocalSimpleAppInfo> infos = new ArrayList<LocalSimpleAppInfo>(packageInfos.size());
                for (int i = 0, size = packageInfos.size();i < size; ++i) {
                    LocalSimpleAppInfo appInfo = new LocalSimpleAppInfo();
                    if (appInfo.init(packageInfos.get(i))) {
                        infos.add(appInfo);
                    }
                }
                return infos;
            }
        })
        .subscribeOn(Schedulers.newThread())
        .subscribe(new Subscriber<List<LocalSimpleAppInfo>>() {
            @Override
            public void onCompleted() {
                // Marks the load finished; no signal is sent here.
                loaded = true;
            }

            @Override
            public void onError(Throwable throwable) {
                lock.lock();
                try {
                    loaded = true;
                    loadedCondition.signalAll();
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public void onNext(List<LocalSimpleAppInfo> appInfos) {
                lock.lock();
                try {
                    allApps.clear();
                    allApps.addAll(appInfos);
                    notifyChanged();
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public void onStart() {
                // Runs before the background work starts, so observeAppList callers wait for this
                // load.
                loaded = false;
            }
        });
    }

    /**
     * Removes only the first entry with this name and does not re-split; callers hold the lock and
     * split afterwards.
     */
    void removeByPackage(String pkgName) {
        for (Iterator<LocalSimpleAppInfo> it = allApps.iterator();it.hasNext();) {
            LocalSimpleAppInfo localAppInfo = it.next();
            if (localAppInfo.pkgName.equals(pkgName)) {
                it.remove();
                break;
            }
        }
    }

    /**
     * Blocks the subscribing thread until allApps has at least one entry or the load has ended, so subscribe off the
     * main thread. Throws if preload was never started. Emits the live allApps list.
     */
    public Observable<List<LocalSimpleAppInfo>> observeAppList() {
        return Observable.create(new Observable.OnSubscribe<List<LocalSimpleAppInfo>>() {
            @Override
            public void call(Subscriber<? super List<LocalSimpleAppInfo>> subscriber) {
                // Entries already present skip the lock and the wait.
                if (allApps.isEmpty()) {
                    if (!preloading) {
                        throw new RuntimeException("please preload first");
                    }
                    lock.lock();
                    // The loop re-checks after each wake-up; an interrupt is printed and waiting
                    // stops.
                    while(allApps.isEmpty() && !loaded){
                        try {
                            loadedCondition.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                    lock.unlock();
                }
                subscriber.onNext(allApps);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Re-splits only when an entry was removed, and does not signal waiters.
     */
    public void removePackage(String pkgName) {
        boolean handled = false;
        lock.lock();
        try {
            for (Iterator<LocalSimpleAppInfo> it = allApps.iterator();it.hasNext();) {
                LocalSimpleAppInfo localAppInfo = it.next();
                if (localAppInfo.pkgName.equals(pkgName)) {
                    it.remove();
                    handled = true;
                    break;
                }
            }
            if (handled) {
                splitApps();
            }
        } finally {
            lock.unlock();
        }
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<LocalSimpleAppInfo> getAllApps() {
        return allApps;
    }

    public List<LocalSimpleAppInfo> getUserApps() {
        return userApps;
    }

    /**
     * True when any package is cached, even if all of them are system apps.
     */
    public boolean hasApps() {
        return !allApps.isEmpty();
    }

    /**
     * Clears all three lists and unregisters the observer before setting instance to null.
     */
    void release() {
        this.allApps.clear();
        this.systemApps.clear();
        this.userApps.clear();
        appChangeObserver.unregister(AppContext2.getContext());

        appChangeObserver = null;
        instance = null;
    }
}
