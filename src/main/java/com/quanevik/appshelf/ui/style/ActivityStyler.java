package com.quanevik.appshelf.ui.style;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.quanevik.appshelf.ui.style.options.StyleBuilder;

public final class ActivityStyler {

    private ActivityStyler() {
    }

    /**
     * Status bar styling needs API 19 (translucent) or 21 (tinted); older systems are left as they are.
     */
    public static void apply(Activity activity, StyleBuilder.Style style) {
        Window window = activity.getWindow();
        if (style.layout == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.argb(Math.round(style.alpha * 255), 0, 0, 0));
        } else if (style.layout != 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
