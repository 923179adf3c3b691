/*
 * Animates one view from the geometry of a source rectangle in the launch extras to its own
 * layout, and back again. prepare reads the extras, can fill the view with a background image and,
 * on first creation, waits for the first draw to compute offset and scale into the params.
 * animateOut later reuses those same params before its callback runs.
 */
package com.garrolia.c;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class TransitionAnimator {

    /**
     * Holds a bitmap handed over in memory; loadBackground uses it once instead of decoding the
     * file, and the weak reference lets it be collected in the meantime.
     */
    public static WeakReference<Bitmap> cachedBitmap;

    public static TransitionParams prepare(Context context, final View view, Bundle args,
                                           Bundle savedInstanceState, final int duration,
                                           final TimeInterpolator interpolator) {
        TransitionExtras transitionExtras = new TransitionExtras(context ,args);
        if (transitionExtras.backgroundPath != null) {
            loadBackground(view ,transitionExtras.backgroundPath);
        }
        final TransitionParams params = new TransitionParams();
        params.duration = duration;
        params.view = view;
        // Skipped after a restore, so no enter animation plays then.
        if (savedInstanceState == null) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the measuring and the animation run only once, on the first
                    // frame after layout.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    final int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // Maps the view's laid-out top-left corner and size onto the source rectangle;
                    // e.g. a source at (100, 200) sized 200x100 over a view at (0, 0) sized
                    // 400x800 gives translation (100, 200) and scale (0.5, 0.125). The float cast
                    // makes the division fractional.
                    params.translationX = transitionExtras.left - location[0];
                    params.translationY = transitionExtras.top - location[1];
                    params.scaleX = transitionExtras.width / (float) view.getWidth();
                    params.scaleY = transitionExtras.height / (float) view.getHeight();
                    animateIn(params ,interpolator);
                    return true;
                }
            });
        }
        return params;
    }

    private static void loadBackground(View view ,String backgroundPath) {
        Bitmap background;
        // A live cached bitmap is used first and the reference is cleared so it serves one load
        // only; otherwise the file is decoded.
        if (cachedBitmap != null && (background = cachedBitmap.get()) != null) {
            cachedBitmap.clear();
        } else {
            background = BitmapFactory.decodeFile(backgroundPath);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(background);
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(new BitmapDrawable(view.getResources() ,background));
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(view.getResources() ,background));
            }
        }
    }

    public static void animateOut(TransitionParams params ,TimeInterpolator interpolator ,Runnable callback) {
        View view = params.view;
        int duration = params.duration;
        int translationX = params.translationX;
        int translationY = params.translationY;
        float scaleX = params.scaleX;
        float scaleY = params.scaleY;
        view.animate()
                .setDuration(duration)
                .scaleX(scaleX)
                .scaleY(scaleY)
                .setInterpolator(interpolator)
                .translationX(translationX)
                .translationY(translationY);
        // The callback is timed by posting it with the same delay, not by an animation end
        // listener.
        view.postDelayed(callback, duration);
    }

    private static void animateIn(TransitionParams params ,TimeInterpolator interpolator) {
        View view = params.view;
        // Pivot at top-left so scaling keeps that corner fixed, matching how the translation was
        // computed.
        view.setPivotX(0);
        view.setPivotY(0);
        view.setScaleX(params.scaleX);
        view.setScaleY(params.scaleY);
        view.setTranslationX(params.translationX);
        view.setTranslationY(params.translationY);
        view.animate()
                .setDuration(params.duration)
                .scaleX(1)
                .scaleY(1)
                .translationX(0)
                .translationY(0)
                .setInterpolator(interpolator);
    }
}
