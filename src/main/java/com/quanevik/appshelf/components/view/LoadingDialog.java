/*
 * Wraps a LoadingView in a full dialog window: the constructor hooks the view's dismiss callback,
 * places its loading view in a rounded, theme-coloured container and sets that as the content.
 * Closing goes through the loading view. dismiss() asks it to hide, and only the callback, when
 * the view invokes it, really closes the window.
 */
package com.quanevik.appshelf.components.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.StyleRes;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quanevik.appshelf.R;
import com.quanevik.appshelf.components.activities.LoadingView;
import com.quanevik.appshelf.components.utils.DensityUtils;
import com.quanevik.appshelf.components.util.ThemeHelper;

public class LoadingDialog extends Dialog {
    private final LoadingView loadingHost;

    /**
     * The only route to Dialog.dismiss(); the overridden dismiss() below defers to the loading
     * view instead.
     */
    private final DismissCallback dismissCallback = new DismissCallback() {
        @Override
        public void onDismiss() {
            LoadingDialog.super.dismiss();
        }
    };

    public LoadingDialog(Context context, LoadingView loadingView) {
        this(context, R.style.style_loading_dialog, loadingView);
    }

    public LoadingDialog(Context context, @StyleRes int themeResId, LoadingView loadingView) {
        super(context, themeResId);
        this.loadingHost = loadingView;
        this.loadingHost.setCallback(dismissCallback);

        FrameLayout targetContainer = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.app_default_loading_layout, null, false);
        View loadingView_ = loadingHost.getLoadingView();

        // The loading view is a centred square of 80dp, converted to pixels for the current
        // density.
        int size = DensityUtils.dpToPx(context, 80.0F);
        FrameLayout.LayoutParams loadingLayoutParams = new FrameLayout.LayoutParams(size, size);
        loadingLayoutParams.gravity = Gravity.CENTER;
        loadingView_.setLayoutParams(loadingLayoutParams);
        targetContainer.addView(loadingView_);
        // The background colour comes from the theme attribute, with the given value as the
        // fallback when it is unset.
        final int themeColor = ThemeHelper.getThemeColor(
                context, R.attr.progressBarBackground, 0x7F000000);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(themeColor);
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(context, 8.0F));
        ViewCompat.setBackground(targetContainer, gradientDrawable);
        setContentView(targetContainer);
    }

    @Override
    public void dismiss() {
        // Does not close the window itself; it closes once the loading view fires the callback
        // registered in the constructor.
        this.loadingHost.hideLoading();
    }

    @Override
    public void show() {
        super.show();
        // Skips showLoading when the view already reports loading, so a repeated show() does not
        // start it again.
        if (!this.loadingHost.isLoading()) {
            this.loadingHost.showLoading();
        }
    }
}
