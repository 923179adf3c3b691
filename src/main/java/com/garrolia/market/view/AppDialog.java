package com.garrolia.market.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garrolia.market.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The app's alert dialog: a SweetAlertDialog of the given type, with a message, an optional
 * negative (cancel) button and a positive (confirm) button. Without a positive listener the
 * positive button just closes the dialog.
 */
public class AppDialog extends SweetAlertDialog {

    public AppDialog(Context context, int type) {
        super(context, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library's layout holds a default title of its own. It is hidden unless the caller
        // gives a title.
        findViewById(R.id.title_text).setVisibility(getTitleText() == null ? View.GONE : View.VISIBLE);
    }

    public AppDialog setMessage(int message) {
        return setMessage(getContext().getString(message));
    }

    public AppDialog setMessage(String message) {
        setContentText(message);
        return this;
    }

    public AppDialog setNegativeText(int text) {
        setCancelText(getContext().getString(text));
        showCancelButton(true);
        return this;
    }

    public AppDialog setPositiveText(int text) {
        setConfirmText(getContext().getString(text));
        return this;
    }

    public AppDialog setPositiveListener(final View.OnClickListener listener) {
        setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                listener.onClick(null);
            }
        });
        return this;
    }

    public AppDialog setNegativeListener(final View.OnClickListener listener) {
        setCancelClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                listener.onClick(null);
            }
        });
        return this;
    }
}
