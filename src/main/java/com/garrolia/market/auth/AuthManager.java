/*
 * Keeps the app's access token and user profile in a lazily created singleton, holding each in
 * memory and saving it through AppPreferences, the user as JSON. getToken looks in memory, then in
 * preferences, and only then asks the server. The first caller starts fetchToken; later callers
 * that find fetching set wait on the condition until a subscriber callback clears the flag and
 * signals. fetchToken builds a TokenRequest and calls requestToken on an io thread, then stores
 * the result on the main thread. getCachedToken never starts a fetch.
 */
package com.garrolia.market.auth;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.garrolia.market.component.AbstractAppContext;
import com.garrolia.market.config.AppPreferences;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.date.StringUtils;

import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AuthManager {

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AuthManager instance;

    private String token;

    private User user;

    /**
     * Set by fetchToken and cleared in both onNext and onError of its subscriber; getToken waits
     * in a loop while it is true.
     */
    private boolean fetching = false;

    private Lock lock = new ReentrantLock();

    private Condition condition = lock.newCondition();

    private AuthManager() {
    }

    public static AuthManager getInstance() {

        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null user is kept in memory only and the saved JSON stays as it was; clearUser is what
     * erases it. If serialization fails, the error is printed and memory holds the new user while
     * preferences keep the old one.
     */
    public void setUser(User user) {
        this.user = user;
        if (this.user != null) {
            try {
                AppPreferences.setUser(((AbstractAppContext) AppContext2.getApp()).getObjectMapper()
                        .writeValueAsString(this.user));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
    }

    public void setToken(String token) {
        this.token = token;
        AppPreferences.setToken(token);
    }

    public String getToken() {
        if (!TextUtils.isEmpty(this.token)) {
            return this.token;
        }
        this.token = AppPreferences.getToken();
        if (!TextUtils.isEmpty(this.token)) {
            return this.token;
        }
        // Reached only when both memory and preferences have no token. The caller that starts the
        // fetch does not wait: fetchToken returns at once, so that caller gets the token as it
        // stands, which can still be empty.
        lock.lock();
        if (this.fetching) {
            // Rechecks fetching after every wakeup, because await can return spuriously. An
            // interrupt ends the wait.
            while (this.fetching)
            {
                try {
                    this.condition.await();
                } catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        } else {
            fetchToken();
        }
        lock.unlock();
        return this.token;
    }

    public String getCachedToken() {
        if (TextUtils.isEmpty(token)) {
            token = AppPreferences.getToken();
        }
        return token;
    }

    /**
     * Package-private and called from getToken while the lock is held. The OnSubscribe body runs
     * on the io scheduler, so building the TokenRequest, including DeviceInfo work, happens off
     * the main thread.
     */
    void fetchToken() {
        fetching = true;
        Observable.create(new Observable.OnSubscribe<TokenRequest>() {
            @Override
            public void call(Subscriber<? super TokenRequest> subscriber) {
                subscriber.onNext(TokenRequest.fromAppContext());
                subscriber.onCompleted();
            }
        }).concatMap(new Func1<TokenRequest, Observable<TokenResponse>>() {
            @Override
            public Observable<TokenResponse> call(TokenRequest tokenRequest) {
                return AbstractAppContext.service().requestToken(tokenRequest.getDeviceId(),
                        tokenRequest.getVersionCode(),
                        tokenRequest.getChannelId());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TokenResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    // On failure the flag is cleared and all waiters are woken, so they return
                    // whatever token is current. Any exception thrown while signalling is
                    // swallowed.
                    @Override
                    public void onError(Throwable e) {
                        try {
                            fetching = false;
                            lock.lock();
                            condition.signalAll();
                            lock.unlock();
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onNext(TokenResponse tokenResponse) {
                        fetching = false;
                        // clearToken writes an empty string to preferences, and setToken then
                        // overwrites it with the new token.
                        clearToken();
                        setToken(tokenResponse.token);
                        lock.lock();
                        condition.signalAll();
                        lock.unlock();
                    }
                });
    }

    public void clearToken() {
        this.token = null;
        AppPreferences.setToken("");
    }

    /**
     * Looks in memory, then in preferences. An empty saved string, as written by clearUser, gives
     * null. A parse failure also gives null and caches nothing, so the next call tries to parse
     * again.
     */
    public User getUser() {
        if (this.user != null) {
            return this.user;
        }
        String u = AppPreferences.getUser();
        if (StringUtils.isEmpty(u)) {
            return null;
        }
        try {
            this.user = ((AbstractAppContext) AppContext2.getApp()).getObjectMapper()
                    .readValue(u, User.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return this.user;
    }

    /**
     * Returns false when there is no stored user; otherwise returns that user's isLogin flag.
     */
    public boolean isLogin() {
        User user = getUser();
        return user != null ? user.isLogin : false;
    }

    public void clearUser() {
        this.user = null;
        AppPreferences.setUser("");
    }
}
