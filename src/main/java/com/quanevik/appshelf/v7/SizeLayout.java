package com.quanevik.appshelf.v7;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain container for the header or footer rows of an XRecyclerView.
 */
public class SizeLayout extends FrameLayout {

    public SizeLayout(Context context) {
        super(context);
    }

    public SizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
