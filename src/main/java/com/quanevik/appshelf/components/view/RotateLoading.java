package com.quanevik.appshelf.components.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.quanevik.appshelf.components.activities.LoadingView;

/**
 * Two white arcs turning around the centre while loading. hideLoading stops them and reports the
 * dismissal through the callback.
 */
public class RotateLoading extends View implements LoadingView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private DismissCallback callback;
    private boolean loading;
    private int angle;

    public RotateLoading(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        setVisibility(GONE);
    }

    @Override
    public void showLoading() {
        loading = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    public void hideLoading() {
        loading = false;
        setVisibility(GONE);
        if (callback != null) {
            callback.onDismiss();
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public View getLoadingView() {
        return this;
    }

    @Override
    public void setCallback(DismissCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = paint.getStrokeWidth() * 2;
        bounds.set(inset, inset, w - inset, h - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading) {
            return;
        }
        canvas.drawArc(bounds, angle, 100, false, paint);
        canvas.drawArc(bounds, angle + 180, 100, false, paint);
        angle = (angle + 10) % 360;
        postInvalidateDelayed(16);
    }
}
