// Stand-in for the float-window library com.delong.floatwindow (not served by any registry): a
// ball in its own window that opens a menu of MenuItems and reports the item tapped.
package com.delong.floatwindow.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public final class DisplayUtils {

  private DisplayUtils() {
  }

  public static DisplayMetrics getDisplayMetrics(Context context) {
    return context.getResources().getDisplayMetrics();
  }

  /** Measures the view with no limits and returns its {width, height}. */
  public static int[] getMeasuredSize(View view) {
    int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    view.measure(unspecified, unspecified);
    return new int[] { view.getMeasuredWidth(), view.getMeasuredHeight() };
  }
}
