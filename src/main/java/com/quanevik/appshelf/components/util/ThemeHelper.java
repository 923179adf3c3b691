/*
 * Resolves a color attribute from the context's current theme. It returns defaultColor when the
 * attribute holds no color.
 */
package com.quanevik.appshelf.components.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;

public final class ThemeHelper {

    public static int getThemeColor(Context context, @AttrRes int attrId, int defaultColor) {
        TypedArray themeColor = context.getTheme().obtainStyledAttributes(new int[]{ attrId });
        int color = themeColor.getColor(0, defaultColor);
        // The TypedArray is recycled only after the color has been read out of it.
        themeColor.recycle();
        return color;
    }

}
