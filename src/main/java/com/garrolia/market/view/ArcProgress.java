package com.garrolia.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A gauge: a 270 degree arc filled to the progress (0 to 100), the percentage in the middle and
 * two captions under the arc's ends.
 */
public class ArcProgress extends View {

    private static final float ARC_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float strokeWidth;
    private int progress;
    private String bottomLeftText = "";
    private String bottomRightText = "";

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setBottomLeftText(String text) {
        bottomLeftText = text == null ? "" : text;
        invalidate();
    }

    public void setBottomRightText(String text) {
        bottomRightText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + strokeWidth;
        float top = (getHeight() - size) / 2 + strokeWidth;
        arcRect.set(left, top, left + size - 2 * strokeWidth, top + size - 2 * strokeWidth);
        float startAngle = 270 - ARC_ANGLE / 2;

        arcPaint.setColor(0x55FFFFFF);
        canvas.drawArc(arcRect, startAngle, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(0xFFFFFFFF);
        canvas.drawArc(arcRect, startAngle, ARC_ANGLE * progress / 100f, false, arcPaint);

        textPaint.setTextSize(size / 4);
        canvas.drawText(progress + "%", arcRect.centerX(),
                arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);

        textPaint.setTextSize(size / 14);
        float bottom = arcRect.bottom - textPaint.descent();
        canvas.drawText(bottomLeftText, arcRect.left + arcRect.width() / 5, bottom, textPaint);
        canvas.drawText(bottomRightText, arcRect.right - arcRect.width() / 5, bottom, textPaint);
    }
}
