package com.garrolia.market.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * The sign-in dialog: its content view is set first, then init shows it.
 */
public class LoginDialog extends Dialog {

    private View contentView;

    public LoginDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setView(View view) {
        this.contentView = view;
    }

    public void init() {
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        show();
    }

    public void close() {
        dismiss();
    }
}
