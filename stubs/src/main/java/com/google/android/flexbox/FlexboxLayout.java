// Stand-in for Google's Flexbox layout (com.google.android:flexbox). The one served is built on AndroidX
// and keeps order and flexBasisPercent behind setters, where this code writes them as fields. It lays
// its children out left to right in rows that wrap, in the children's "order"; a child with
// flexBasisPercent set takes that share of the row's width.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FlexboxLayout extends ViewGroup {

  private static final Comparator<View> BY_ORDER = new Comparator<View>() {
    @Override public int compare(View a, View b) {
      return Integer.compare(((LayoutParams) a.getLayoutParams()).order,
          ((LayoutParams) b.getLayoutParams()).order);
    }
  };

  private int rowsHeight;

  public FlexboxLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** The visible children, sorted by order; the sort is stable, so equal orders keep add order. */
  private List<View> orderedChildren() {
    List<View> children = new ArrayList<>();
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        children.add(child);
      }
    }
    Collections.sort(children, BY_ORDER);
    return children;
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    for (View child : orderedChildren()) {
      LayoutParams lp = (LayoutParams) child.getLayoutParams();
      int childWidthSpec;
      if (lp.flexBasisPercent >= 0 && widthMode != MeasureSpec.UNSPECIFIED) {
        int width = Math.max(0, (int) (available * lp.flexBasisPercent) - lp.leftMargin - lp.rightMargin);
        childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
      } else {
        childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
            getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
      }
      int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
          getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
      child.measure(childWidthSpec, childHeightSpec);
    }
    int widestRow = place(widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : available, false);
    int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
        : widestRow + getPaddingLeft() + getPaddingRight();
    if (widthMode == MeasureSpec.AT_MOST) {
      width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
    }
    int height = rowsHeight + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
        resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    place(r - l - getPaddingLeft() - getPaddingRight(), true);
  }

  /**
   * Walks the children in order, starting a new row when the next one does not fit; lays them
   * out when layout is true. Returns the widest row and leaves the rows' total height in
   * rowsHeight.
   */
  private int place(int available, boolean layout) {
    int x = 0;
    int rowTop = 0;
    int rowHeight = 0;
    int widest = 0;
    for (View child : orderedChildren()) {
      LayoutParams lp = (LayoutParams) child.getLayoutParams();
      int outerWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
      int outerHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
      if (x > 0 && x + outerWidth > available) {
        rowTop += rowHeight;
        x = 0;
        rowHeight = 0;
      }
      if (layout) {
        int left = getPaddingLeft() + x + lp.leftMargin;
        int top = getPaddingTop() + rowTop + lp.topMargin;
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
      }
      x += outerWidth;
      widest = Math.max(widest, x);
      rowHeight = Math.max(rowHeight, outerHeight);
    }
    rowsHeight = rowTop + rowHeight;
    return widest;
  }

  @Override protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof LayoutParams;
  }

  @Override protected LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
  }

  @Override public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  public static class LayoutParams extends ViewGroup.MarginLayoutParams {

    /** Share of the row's width, 0..1; negative means the width comes from width itself. */
    public float flexBasisPercent = -1f;

    public int order = 1;

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }

    public LayoutParams(MarginLayoutParams source) {
      super(source);
    }
  }
}
