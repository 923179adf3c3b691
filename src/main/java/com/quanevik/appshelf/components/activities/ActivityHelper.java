/*
 * Static helpers shared by activities: one reused Toast for short messages, inflating a layout
 * into the LinearLayout held by the window decor, and clearing the window background before
 * passing a layout style and an alpha to ActivityStyler. The Toast is built once, at class load,
 * from AppContext2's context. showToast and cancelToast therefore always act on that same
 * instance. attachLayout needs a window whose decor view already has a LinearLayout among its
 * children.
 */
package com.quanevik.appshelf.components.activities;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quanevik.appshelf.R;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.ui.style.ActivityStyler;
import com.quanevik.appshelf.ui.style.options.StyleBuilder;

public final class ActivityHelper {

    /**
     * One Toast is created when the class loads and reused for every message, so a new text
     * replaces the visible one instead of queueing. AppContext2 must already hold a context
     * at that point.
     */
    private static final Toast toast = Toast
            .makeText(AppContext2.getContext(), R.string.empty_string, Toast.LENGTH_SHORT);


    /**
     * Cancels the shared toast and returns it so calls can be chained. BaseAppActivity calls this
     * from onDestroy.
     */
    public static Toast cancelToast() {
        toast.cancel();
        return toast;
    }

    /**
     * Sets the new text on the existing toast before showing it, so a second message arriving
     * while the first is visible replaces that text.
     */
    public static Toast showToast(String text) {
        toast.setText(text);
        toast.show();
        return toast;
    }

    public static void attachLayout(Activity activity, @LayoutRes int layout) {
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View firstChild = decorView.getChildAt(0);
        int childCount = decorView.getChildCount();
        LinearLayout decorContainer;
        // A LinearLayout as the first decor child is used directly. Otherwise the children from
        // index 1 onward are scanned.
        if (firstChild instanceof LinearLayout) {
            decorContainer = (LinearLayout) firstChild;
        } else {
            decorContainer = null;
            if (childCount > 1) {
                // the last LinearLayout among the remaining children wins
                for(int i=1; i<childCount; i++) {
                    final View childAt = decorView.getChildAt(i);
                    if(childAt instanceof LinearLayout) {
                        decorContainer = (LinearLayout) childAt;
                    }
                }
            }
            // Throws when no decor child is a LinearLayout, for example a decor with a single
            // FrameLayout child.
            if(decorContainer == null) {
                throw new UnsupportedOperationException("Unsupport this mode in current theme ");
            }
        }
        // Inflating with attachToRoot false takes layout params from the container but leaves
        // adding to the next line, which inserts the view at index 0, ahead of the existing
        // children.
        View result = LayoutInflater.from(activity).inflate(layout, decorContainer, false);
        decorContainer.addView(result, 0);
    }

    public static void applyWindowStyle(@NonNull Activity activity, int style, boolean darkStatus) {
        Window window = activity.getWindow();
        //去除默认的背景
        window.setBackgroundDrawable(new ColorDrawable(0));
        // A darkStatus of true passes an alpha of 1.0 and false passes 0.18.
        ActivityStyler.apply(activity,
                new StyleBuilder()
                        .layout(style)
                        .alpha(darkStatus ? 1.0f : 0.18f)
                        .build());
    }



}
