/*
 * Plays the reverse of the enter animation on the params' view, then finishes the activity with no
 * window animation.
 */
package com.garrolia.c;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.view.animation.DecelerateInterpolator;

public class ExitTransition {

    private final TransitionParams params;
    private TimeInterpolator interpolator;

    public ExitTransition(TransitionParams params) {
        this.params = params;
    }

    public void exit(final Activity activity) {
        // Falls back to deceleration when no interpolator was chosen, and the choice is kept for
        // later calls.
        if (interpolator == null) {
            interpolator = new DecelerateInterpolator();
        }
        TransitionAnimator.animateOut(params ,interpolator ,new Runnable() {
            @Override
            public void run() {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
    }

}
