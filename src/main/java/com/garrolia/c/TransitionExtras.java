package com.garrolia.c;

import android.content.Context;
import android.os.Bundle;

/**
 * The source view geometry that TransitionOptions put into the extras; all 0 when absent.
 */
public class TransitionExtras {

    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final String backgroundPath;

    public TransitionExtras(Context context, Bundle extras) {
        Bundle args = extras == null ? new Bundle() : extras;
        left = args.getInt(TransitionOptions.KEY_LEFT);
        top = args.getInt(TransitionOptions.KEY_TOP);
        width = args.getInt(TransitionOptions.KEY_WIDTH);
        height = args.getInt(TransitionOptions.KEY_HEIGHT);
        backgroundPath = args.getString(TransitionOptions.KEY_BACKGROUND);
    }
}
