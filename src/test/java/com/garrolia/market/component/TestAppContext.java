package com.garrolia.market.component;

import com.garrolia.market.app.LocalAppManager;
import com.garrolia.market.testing.AppRun;
import com.quanevik.appshelf.util.SharedPrefs;

/**
 * Robolectric's stand-in for the Application under test: the market server is up before the app
 * starts, and each test starts like a fresh install (Robolectric gives it fresh preferences, so the
 * preferences holder left by an earlier test is dropped), in a new process (whose installed-apps
 * list is its own, not one an earlier test's work left behind).
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        AppRun.server();
        AppRun.reset(SharedPrefs.class);
        AppRun.reset(LocalAppManager.class);
        super.onCreate();
    }
}
