package com.garrolia.market.component;

import com.garrolia.market.testing.AppRun;
import com.quanevik.appshelf.util.SharedPrefs;

/**
 * Robolectric's stand-in for the Application under test: the market server is up before the app
 * starts, and each test starts like a fresh install (Robolectric gives it fresh preferences, so the
 * preferences holder left by an earlier test is dropped).
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        AppRun.server();
        AppRun.reset(SharedPrefs.class);
        super.onCreate();
    }
}
