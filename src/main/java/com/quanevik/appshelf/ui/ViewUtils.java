package com.quanevik.appshelf.ui;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Null views are ignored, and the visibility is set only when it changes.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
