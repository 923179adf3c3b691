/*
 * Starts an activity with transition options merged into its intent extras, built from the
 * launching activity, a source view and a bitmap, and turns off the system window animation.
 * Callers chain from, setSourceView and launch.
 */
package com.garrolia.c;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

/**
 * 启动 Activity 并传递源 View 的位置信息, 用于过渡动画
 */
public class ActivityTransitionLauncher {

    private final Activity activity;
    private View sourceView;
    private Bitmap bitmap;

    private ActivityTransitionLauncher(Activity activity) {
        this.activity = activity;
    }

    public static ActivityTransitionLauncher from(Activity activity) {
        return new ActivityTransitionLauncher(activity);
    }

    public Bundle createOptionsBundle() {
        return TransitionOptions.create(activity, sourceView, bitmap);
    }

    public ActivityTransitionLauncher setSourceView(View view) {
        this.sourceView = view;
        return this;
    }

    public void launch(Intent intent) {
        intent.putExtras(createOptionsBundle());
        activity.startActivity(intent);
        // Must follow startActivity so the default window animation is replaced by none.
        activity.overridePendingTransition(0, 0);
    }

}
