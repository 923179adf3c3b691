package com.garrolia.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.garrolia.market.R;

/**
 * A banner pager: its height is its width times the aspect ratio (as in MeasureFrameLayout), and
 * while auto-scroll runs it turns to the next page every few seconds, wrapping at the end.
 */
public class MeasureViewPager extends ViewPager {

    private static final long SCROLL_INTERVAL = 3000L;

    private final float aspectRatio;
    private boolean autoScrolling;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            if (autoScrolling) {
                postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public MeasureViewPager(Context context) {
        this(context, null);
    }

    public MeasureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        float ratio = 0.56F;
        if (attrs != null) {
            TypedArray a = getResources().obtainAttributes(attrs, R.styleable.MeasureFrameLayout);
            if (a.getIndexCount() > 0) {
                ratio = a.getFloat(a.getIndex(0), ratio);
            }
            a.recycle();
        }
        aspectRatio = ratio;
    }

    public void startAutoScroll() {
        if (!autoScrolling) {
            autoScrolling = true;
            postDelayed(scrollTask, SCROLL_INTERVAL);
        }
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(scrollTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (width * aspectRatio), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
