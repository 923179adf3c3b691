package com.garrolia.market.component;

import com.garrolia.dm.DownloadManager2;
import com.garrolia.dm.download.DownloadTaskManager;
import com.garrolia.market.app.LocalAppManager;
import com.garrolia.market.testing.AppRun;
import com.quanevik.appshelf.util.SharedPrefs;

/**
 * Robolectric's stand-in for the Application under test: the market server is up before the app
 * starts, and each test starts like a fresh install (Robolectric gives it fresh preferences, so the
 * preferences holder left by an earlier test is dropped), in a new process (whose installed-apps
 * list and download managers are its own, made by its start, not ones an earlier test left behind).
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        AppRun.server();
        AppRun.reset(SharedPrefs.class);
        AppRun.reset(LocalAppManager.class);
        AppRun.reset(DownloadManager2.class);
        AppRun.reset(DownloadTaskManager.class);
        super.onCreate();
    }
}
