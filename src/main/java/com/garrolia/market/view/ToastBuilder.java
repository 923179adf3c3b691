package com.garrolia.market.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A toast-like window of any size and duration, shown over other apps so it outlives the
 * activity that made it. It hides itself after the duration, or on dismiss.
 */
public class ToastBuilder {

    public interface ToastListener {
        void onToastShow(View view);

        void onToastHide(View view);
    }

    public final View view;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int duration = 2000;
    private boolean showing;
    private ToastListener toastListener;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private ToastBuilder(Context context, View view) {
        this.view = view;
        this.windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static ToastBuilder create(Context context, View view) {
        return new ToastBuilder(context, view);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public ToastBuilder setDuration(int millis) {
        this.duration = millis;
        return this;
    }

    public ToastBuilder setAnimationStyle(int style) {
        params.windowAnimations = style;
        return this;
    }

    public ToastBuilder setSize(int width, int height) {
        params.width = width;
        params.height = height;
        return this;
    }

    public void setToastListener(ToastListener toastListener) {
        this.toastListener = toastListener;
    }

    public void show() {
        if (showing) {
            return;
        }
        windowManager.addView(view, params);
        showing = true;
        if (toastListener != null) {
            toastListener.onToastShow(view);
        }
        handler.postDelayed(hideTask, duration);
    }

    public void dismiss() {
        handler.removeCallbacks(hideTask);
        if (!showing) {
            return;
        }
        showing = false;
        windowManager.removeView(view);
        if (toastListener != null) {
            toastListener.onToastHide(view);
        }
    }
}
