package com.garrolia.market.component;

import com.garrolia.market.testing.AppRun;

/** Robolectric's stand-in for the Application under test: the market server is up before the app starts. */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        AppRun.server();
        super.onCreate();
    }
}
