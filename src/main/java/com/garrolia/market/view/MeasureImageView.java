/*
 * ImageView that, when aspectRatio is set, takes the width spec size and makes the height width
 * times ratio, bypassing ImageView's own measuring. With the -1 sentinel it measures normally. The
 * ratio is read from the MeasureFrameLayout styleable or set through setFactor.
 */
package com.garrolia.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.log.core.AppLogger;
import com.garrolia.market.R;

public class MeasureImageView extends ImageView {

    private float aspectRatio = -1.0F;//(高/宽)，-1 表示不按比例测量

    public MeasureImageView(Context context) {
        this(context, null);
    }

    public MeasureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = getResources().obtainAttributes(attrs,
                    R.styleable.MeasureFrameLayout);
            // Falls back to -1, which keeps normal measuring.
            aspectRatio = a.getFloat(a.getIndex(0), -1.0F);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio != -1.0F) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored: width 720 with ratio 0.5 gives 720x360.
            setMeasuredDimension(width, (int) (width * aspectRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        AppLogger.d("width:%1$d,height:%2$d", getMeasuredWidth(), getMeasuredHeight());
    }

    public void setFactor(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // invalidate only redraws; it does not request a layout, so the new ratio applies at the
        // next measure pass.
        invalidate();
    }

}
