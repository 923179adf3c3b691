package com.garrolia.market.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The TextView used for the labelled icons of the system manager page.
 */
public class TextViewExtends extends AppCompatTextView {

    public TextViewExtends(Context context) {
        super(context);
    }

    public TextViewExtends(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
