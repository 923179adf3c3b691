/*
 * Sets status and flag drawables on views from integer codes, updates a ProgressButton's text and
 * resizes a view's height through its layout params.
 */
package com.garrolia.market.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolia.market.view.ProgressButton;
import com.garrolia.res.AppResources;

public final class ViewUtils {

    /**
     * 设置应用图标上的App状态
     */
    public static void setStatusIcon(ImageView imageView, int status) {
        // Status 0 clears the image with resource 0; values outside 0 to 4 change nothing, so a
        // reused view keeps its previous icon.
        switch (status) {
            case 0:
                imageView.setImageResource(0);
                break;
            case 3:
                imageView.setImageResource(AppResources.DrawableRes2.ic_newest);
                break;
            case 2:
                imageView.setImageResource(AppResources.DrawableRes2.ic_hot);
                break;
            case 1:
                imageView.setImageResource(AppResources.DrawableRes2.ic_first_deploy);
                break;
            case 4:
                imageView.setImageResource(AppResources.DrawableRes2.ic_single_machine);
                break;
        }
    }

    /**
     * 设置自定义进度按钮的进度显示文字
     */
    public static void setProgressText(ProgressButton button, String text) {
        button.setProgressText(text);
    }

    public static void setFlagDrawable(TextView flagButton, int status) {
        // Each status sets a flag on the left and a matching arrow on the right; statuses other
        // than 0, 1 and 2 leave the current drawables in place.
        switch (status) {
            case 0:
                flagButton.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.ic_flag_rm, 0,
                        AppResources.DrawableRes2.ic_arrow_rm, 0);
                break;
            case 1:
                flagButton.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.ic_flag_wy, 0,
                        AppResources.DrawableRes2.ic_arrow_wy, 0);
                break;
            case 2:
                flagButton.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.ic_flag_dj, 0,
                        AppResources.DrawableRes2.ic_arrow_dj, 0);
                break;
        }
    }

    public static void setArrowDrawable(TextView flagButton, int arrowDrawable) {
        // Passing 0 for the other sides also clears any left flag set by setFlagDrawable.
        flagButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowDrawable, 0);
    }

    public static void setHeight(View view, float newHeight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view with no layout params is left unchanged. Otherwise the params must be
        // MarginLayoutParams or a subclass, or the cast throws. The float is truncated, so 48.9f
        // becomes 48.
        if (lp != null) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.height = (int) newHeight;
            view.setLayoutParams(mlp);
        }
    }
}
