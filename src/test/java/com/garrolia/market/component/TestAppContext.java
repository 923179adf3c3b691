package com.garrolia.market.component;

import com.garrolia.market.testing.AppRun;
import com.quanevik.appshelf.util.SharedPrefs;

import java.lang.reflect.Field;

/**
 * Robolectric's stand-in for the Application under test: the market server is up before the app
 * starts, and each test starts like a fresh install (Robolectric gives it fresh preferences, so the
 * preferences holder left by an earlier test is dropped).
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        AppRun.server();
        try {
            Field instance = SharedPrefs.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
