/*
 * Sets up the enter animation for a launched activity from its intent extras and returns the
 * ExitTransition that plays it back. setTargetView must be called before start.
 */
package com.garrolia.c;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 自动计算参数的动画元素
 */
public class TransitionIntentBuilder {

    private Intent intent;
    private View targetView;
    private TimeInterpolator interpolator;
    /**
     * Animation length in milliseconds; it replaces the TransitionParams default because prepare
     * copies it in.
     */
    private int duration = 300;

    private TransitionIntentBuilder(Intent intent) {
        this.intent = intent;
    }

    public static TransitionIntentBuilder from(Intent intent) {
        return new TransitionIntentBuilder(intent);
    }

    public TransitionIntentBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    public ExitTransition start(Bundle savedInstanceState) {
        if (interpolator == null) {
            interpolator = new DecelerateInterpolator();
        }
        Context context = targetView.getContext();
        Bundle extras = intent.getExtras();
        // The returned params are filled by a pre-draw listener, so the ExitTransition sees real
        // values only after the first frame.
        TransitionParams params = TransitionAnimator.prepare(context ,targetView ,extras ,savedInstanceState ,duration ,interpolator);
        ExitTransition exitTransition =  new ExitTransition(params);
        return exitTransition;
    }

}
