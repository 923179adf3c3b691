/*
 * Shows a full-screen cleaning overlay inside a Toast whose window is driven through the Toast's
 * internal TN object by reflection, not through Toast.show(). show() binds the reflected fields,
 * calls TN's show with a new Binder, schedules an optional auto-hide, and after 100 ms starts the
 * ripple and the spinning ring. dismiss() stops the ripple and fades it out over one second, then
 * hides the window and notifies the listener. The showing flag keeps show and hide from repeating.
 */
package com.garrolia.market.app_business.clean.ui;

import android.animation.Animator;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.delong.floatwindow.util.DisplayUtils;
import com.garrolia.market.R;
import com.garrolia.market.databinding.CleanToastBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatingToast {
    public   Context context;
    public   View view;
    public   Toast toast;
    public   WindowManager windowManager;
    public  WindowManager.LayoutParams layoutParams;
    /**
     * Hold the measured width and height of the inflated view, filled in by measureView.
     */
    public   int gravityX;
    public   int gravityY;
    public   int offset = -1;
    public   Handler handler = new Handler();
    /**
     * Seconds before show schedules an automatic hide; 0 or less means no auto-hide.
     */
    public   int autoHideSeconds = 0;
    public   DisplayMetrics displayMetrics;
    public   LayoutInflater inflater;
    public   boolean showing;
    public   CleanToastBinding binding;

    private Object tnObject;
    private Method showMethod;
    private Method hideMethod;
    private OnHideListener onHideListener;

    /**
     * The view is set on the toast before it is measured; the window itself is set up only when
     * show() is called.
     */
    public FloatingToast(Context context) {
        this.context = context;
        displayMetrics = DisplayUtils.getDisplayMetrics(this.context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toast = new Toast(context);
        view = inflateView(inflater);
        toast.setView(view);

        measureView();

    }

    private View inflateView(LayoutInflater inflater) {
        binding=DataBindingUtil.inflate(inflater, R.layout.clean_toast, null, false);
        return binding.getRoot();

    }

    private void measureView() {
        int[] measuredDimens = DisplayUtils.getMeasuredSize(view);
        gravityX = measuredDimens[0];
        gravityY = measuredDimens[1];
    }


    @NonNull
    private RotateAnimation createRotateAnimation() {
        // Turns 900 degrees about the view's centre. With CosineInterpolator(2) the fraction runs
        // from -2 to 2, so the angle sweeps from -1800 to 1800 degrees, ten turns in 6 s, slow at
        // both ends and fastest midway.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 900, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(6000);
        rotateAnimation.setInterpolator(new CosineInterpolator(2f));
        return rotateAnimation;
    }

    /** Reaches into the toast's internal TN object to show and hide it without the default timeout. */
    private void bindToastWindow() {
        try {
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            tnObject = tnField.get(toast);
            showMethod = tnObject.getClass().getMethod("show", IBinder.class);
            hideMethod = tnObject.getClass().getMethod("hide");
            Field paramsField = tnObject.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            layoutParams = (WindowManager.LayoutParams) paramsField.get(tnObject);
            // Replaces all flags: the window takes no focus, and touches outside it pass to the
            // windows behind.
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            // Applies the CleanToastAnimation style to the window.
            layoutParams.windowAnimations = R.style.CleanToastAnimation;
            Field nextViewField = tnObject.getClass().getDeclaredField("mNextView");
            nextViewField.setAccessible(true);
            // Stores the toast's own view in TN's mNextView field.
            nextViewField.set(tnObject, toast.getView());
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the reflection failed, asking the toast for FILL gravity with no offset.
        setGravity(Gravity.FILL, 0, 0);
    }

    public void show() {
        // Calls made while already showing do nothing; bindToastWindow re-reads the TN fields on
        // every show.
        if (!showing) {
            bindToastWindow();
            try {
                // A new Binder is passed as the window token.
                showMethod.invoke(tnObject, new Binder());
            } catch (Exception e) {
                e.printStackTrace();
            }
            showing = true;
            if(autoHideSeconds>0){
                // For example, an autoHideSeconds of 3 posts hide after 3000 ms.
                handler.postDelayed(hideRunnable,autoHideSeconds*1000);
            }
            // The effects start 100 ms later: the background fades in over 300 ms, the ripple
            // begins and the ring spins.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.rippleBackground.animate().alpha(1).setDuration(300).start();
                    binding.rippleBackground.startRippleAnimation();
                    binding.cleanRing.startAnimation(createRotateAnimation());
                }
            }, 100);
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    private Runnable hideRunnable=new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public void hide() {
        // Does nothing unless shown, so both the auto-hide and dismiss paths can call it.
        if (showing) {
            try {
                hideMethod.invoke(tnObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showing = false;
        }
    }

    /**
     * The window hides only after a one-second fade of the ripple background; the root is then set
     * GONE and the listener is notified.
     */
    public void dismiss() {
        binding.rippleBackground.stopRippleAnimation();
        binding.rippleBackground.animate().alpha(0).setDuration(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.getRoot().setVisibility(View.GONE);
                hide();
                if (onHideListener != null) {
                    onHideListener.onHide();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * Called after dismiss's fade has ended and the window has been hidden.
     */
    public interface OnHideListener {
        void onHide();
    }
}
