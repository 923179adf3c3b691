package com.garrolia.c;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Packs the screen position and size of the source view, and optionally a background bitmap, into
 * the extras that TransitionExtras reads on the other side.
 */
public class TransitionOptions {

    static final String KEY_LEFT = "transition_left";
    static final String KEY_TOP = "transition_top";
    static final String KEY_WIDTH = "transition_width";
    static final String KEY_HEIGHT = "transition_height";
    static final String KEY_BACKGROUND = "transition_background";

    /**
     * A bitmap is handed over in memory through TransitionAnimator.cachedBitmap and also written to
     * the cache directory, whose path goes into the bundle.
     */
    public static Bundle create(Activity activity, View view, Bitmap bitmap) {
        Bundle bundle = new Bundle();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        bundle.putInt(KEY_LEFT, location[0]);
        bundle.putInt(KEY_TOP, location[1]);
        bundle.putInt(KEY_WIDTH, view.getWidth());
        bundle.putInt(KEY_HEIGHT, view.getHeight());
        if (bitmap != null) {
            TransitionAnimator.cachedBitmap = new WeakReference<>(bitmap);
            File file = new File(activity.getCacheDir(), "transition_background.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                bundle.putString(KEY_BACKGROUND, file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }
}
