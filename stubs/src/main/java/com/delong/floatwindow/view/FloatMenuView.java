// Stand-in for the float-window library com.delong.floatwindow (not served by any registry): a
// ball in its own window that opens a menu of MenuItems and reports the item tapped.
package com.delong.floatwindow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.delong.floatwindow.model.MenuItem;

import java.util.List;

/** The menu: one icon with its title per item, in a row. */
public class FloatMenuView extends LinearLayout {

  public interface ItemClickListener {
    void onItemClick(MenuItem item);
  }

  private final Runnable onDismiss;

  FloatMenuView(Context context, List<MenuItem> items, final ItemClickListener listener, Runnable onDismiss) {
    super(context);
    this.onDismiss = onDismiss;
    float density = context.getResources().getDisplayMetrics().density;
    int padding = Math.round(8 * density);
    int iconSize = Math.round(32 * density);
    setOrientation(HORIZONTAL);
    setPadding(padding, padding, padding, padding);
    GradientDrawable background = new GradientDrawable();
    background.setColor(0xE0303030);
    background.setCornerRadius(padding);
    setBackground(background);
    for (final MenuItem item : items) {
      TextView view = new TextView(context);
      view.setText(item.titleId);
      view.setTextColor(Color.WHITE);
      view.setGravity(Gravity.CENTER);
      view.setPadding(padding, 0, padding, 0);
      Drawable icon = ContextCompat.getDrawable(context, item.iconId);
      icon.setBounds(0, 0, iconSize, iconSize);
      view.setCompoundDrawables(null, icon, null, null);
      view.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          FloatMenuView.this.onDismiss.run();
          listener.onItemClick(item);
        }
      });
      addView(view);
    }
  }

  /** A touch outside the menu closes it. */
  @Override public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
      onDismiss.run();
      return true;
    }
    return super.onTouchEvent(event);
  }
}
