package com.garrolia.market.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that reports the direction of each drag to its OnMoveListener.
 */
public class MyRecycleView extends RecyclerView {

    public interface OnMoveListener {
        /**
         * @param motionUp true while the finger moves up the screen
         */
        void onMove(boolean motionUp);
    }

    private OnMoveListener onMoveListener;
    private float lastY;

    public MyRecycleView(Context context) {
        super(context);
    }

    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (dy != 0 && onMoveListener != null) {
                    onMoveListener.onMove(dy < 0);
                }
                lastY = ev.getY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
