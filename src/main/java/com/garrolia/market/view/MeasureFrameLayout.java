/*
 * FrameLayout whose height is forced to its width times aspectRatio. The ratio comes from the
 * first attribute index of the MeasureFrameLayout styleable, or is 0.56 when no attribute set is
 * given.
 */
package com.garrolia.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garrolia.market.R;

public class MeasureFrameLayout extends FrameLayout {

    private final float aspectRatio;//(高/宽)

    public MeasureFrameLayout(Context context) {
        this(context, null);
    }

    public MeasureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = getResources().obtainAttributes(attrs,
                    R.styleable.MeasureFrameLayout);
            aspectRatio = a.getFloat(a.getIndex(0), 0.56F);
            a.recycle();
        } else {
            aspectRatio = 0.56F;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width spec passes through unchanged while the height becomes EXACTLY width × ratio,
        // so a width of 1000 px gives 560 px whatever the parent offered. A width size of 0 gives
        // height 0.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (width * aspectRatio),
                        MeasureSpec.EXACTLY));
    }


}
