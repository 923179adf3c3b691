/*
 * LinearLayout whose height is forced to its width times aspectRatio, with children arranged
 * inside that exact height. The ratio is read from the MeasureFrameLayout styleable, or is 0.56
 * when no attribute set is given.
 */
package com.garrolia.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garrolia.market.R;

public class MeasureLinearLayout extends LinearLayout {

    private final float aspectRatio;//(高/宽)

    public MeasureLinearLayout(Context context) {
        this(context, null);
    }

    public MeasureLinearLayout(Context context, AttributeSet attrs) {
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
        // The width spec passes through unchanged, and the height becomes EXACTLY width × ratio: a
        // width of 500 px gives 280 px.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (width * aspectRatio),
                        MeasureSpec.EXACTLY));
    }


}
