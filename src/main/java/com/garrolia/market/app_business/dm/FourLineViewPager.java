/*
 * Sizes a ViewPager to the height of its tallest page instead of filling its parent. With no
 * pages, measurement falls back to the normal ViewPager logic with a height limit of 160dp.
 * Otherwise every child is measured with unlimited height, and the largest measured height becomes
 * the pager's own height.
 */
package com.garrolia.market.app_business.dm;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.quanevik.appshelf.components.utils.DensityUtils;

public class FourLineViewPager extends ViewPager {
    public FourLineViewPager(Context context) {
        super(context);
    }

    public FourLineViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();

        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec
                    .makeMeasureSpec(DensityUtils.dpToPx(getContext(), 160),
                            MeasureSpec.AT_MOST));
        } else {
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            // UNSPECIFIED lets each child report its full natural height, for example a grid of
            // wrap-content rows.
            int childMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            int maxHeight = 0;
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                measureChild(view, widthMeasureSpec, childMeasureSpec);
                int height = view.getMeasuredHeight();
                maxHeight = Math.max(height, maxHeight);
            }
            // Width comes straight from the incoming spec size, and the incoming height spec is
            // ignored, so the height can exceed what the parent offered.
            setMeasuredDimension(measuredWidth, maxHeight);
        }
    }
}
