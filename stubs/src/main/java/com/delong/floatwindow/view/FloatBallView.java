// Stand-in for the float-window library com.delong.floatwindow (not served by any registry): a
// ball in its own window that opens a menu of MenuItems and reports the item tapped.
// The ball can be dragged; a tap opens or closes the menu beside it. Windows need the overlay
// permission (SYSTEM_ALERT_WINDOW); without it show does nothing.
package com.delong.floatwindow.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.delong.floatwindow.model.MenuItem;

import java.util.List;

public class FloatBallView extends View {

  private final WindowManager windowManager;
  private final WindowManager.LayoutParams ballParams;
  private final FloatMenuView menuView;
  private final int size;
  private final int touchSlop;

  private boolean showing;
  private boolean menuShowing;
  private boolean dragging;
  private float downX;
  private float downY;
  private int downParamX;
  private int downParamY;

  public FloatBallView(Context context, List<MenuItem> items, FloatMenuView.ItemClickListener listener) {
    super(context);
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    size = Math.round(48 * context.getResources().getDisplayMetrics().density);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    GradientDrawable ball = new GradientDrawable();
    ball.setShape(GradientDrawable.OVAL);
    ball.setColor(0xCC2196F3);
    ball.setStroke(Math.max(1, size / 16), 0xFFFFFFFF);
    setBackground(ball);
    ballParams = newParams(size, size);
    ballParams.y = context.getResources().getDisplayMetrics().heightPixels / 3;
    menuView = new FloatMenuView(context, items, listener, new Runnable() {
      @Override public void run() {
        hideMenu();
      }
    });
  }

  private static WindowManager.LayoutParams newParams(int width, int height) {
    @SuppressWarnings("deprecation")
    int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
    WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
        PixelFormat.TRANSLUCENT);
    params.gravity = Gravity.TOP | Gravity.START;
    return params;
  }

  public void show() {
    if (showing) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
      Log.w("FloatBallView", "no permission to draw over other apps");
      return;
    }
    windowManager.addView(this, ballParams);
    showing = true;
  }

  public void remove() {
    hideMenu();
    if (showing) {
      windowManager.removeView(this);
      showing = false;
    }
  }

  private void showMenu() {
    WindowManager.LayoutParams params = newParams(WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT);
    params.x = ballParams.x + size;
    params.y = ballParams.y;
    windowManager.addView(menuView, params);
    menuShowing = true;
  }

  private void hideMenu() {
    if (menuShowing) {
      windowManager.removeView(menuView);
      menuShowing = false;
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        dragging = false;
        downX = event.getRawX();
        downY = event.getRawY();
        downParamX = ballParams.x;
        downParamY = ballParams.y;
        return true;
      case MotionEvent.ACTION_MOVE:
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
          dragging = true;
          hideMenu();
          ballParams.x = downParamX + Math.round(dx);
          ballParams.y = downParamY + Math.round(dy);
          windowManager.updateViewLayout(this, ballParams);
        }
        return true;
      case MotionEvent.ACTION_UP:
        if (!dragging) {
          performClick();
        }
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  /** A tap opens the menu, or closes it when it is open. */
  @Override public boolean performClick() {
    super.performClick();
    if (menuShowing) {
      hideMenu();
    } else {
      showMenu();
    }
    return true;
  }
}
