package com.quanevik.appshelf.components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application and tracks its live activities through ActivityLifecycleCallbacks, which
 * getCallbacks().register(Application) installs.
 */
public final class AppContext2 implements Application.ActivityLifecycleCallbacks {

    private static final AppContext2 instance = new AppContext2();
    private static final Callbacks callbacks = new Callbacks();
    private static Application application;

    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;
    private boolean forceExit;

    private AppContext2() {
    }

    public static AppContext2 getInstance() {
        return instance;
    }

    public static Callbacks getCallbacks() {
        return callbacks;
    }

    public static Application getApp() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application == null ? null : application.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    /**
     * The resumed activity, or null while none is in the foreground.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The most recently created activity that is not destroyed yet.
     */
    public Activity getTopActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishActivity(Class<? extends Activity> activityClass) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(activityClass)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * While set, every live activity is finished and any new one finishes as soon as it is created.
     */
    public void setForceExit(boolean forceExit) {
        this.forceExit = forceExit;
        if (forceExit) {
            for (Activity activity : snapshot()) {
                finishActivity(activity);
            }
        }
    }

    private List<Activity> snapshot() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
        if (forceExit) {
            activity.finish();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public static final class Callbacks {

        public void register(Application app) {
            application = app;
            app.registerActivityLifecycleCallbacks(instance);
        }

        public void unregister(Application app) {
            app.unregisterActivityLifecycleCallbacks(instance);
        }
    }
}
