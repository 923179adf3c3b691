/*
 * Builds the login dialog. Three icon slots (top, left, right) each show one login platform id,
 * and the top slot's id is the one used to log in. The slot-to-id mapping lives in a static
 * SparseIntArray shared by every dialog; it is loaded once from AppPreferences and saved back
 * whenever a side slot is swapped into the top. Tapping a side icon swaps it with the top, the
 * login button calls selectPlatform with the top id, and the arrow shows or hides the other-login
 * area.
 */
package com.garrolia.market.app_business.login;

import android.support.annotation.DrawableRes;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garrolia.market.R;
import com.garrolia.market.component.BaseActivity;
import com.garrolia.market.config.AppPreferences;
import com.garrolia.market.view.LoginDialog;
import com.quanevik.auth.PlatformManager;

public class LoginDialogs {
    /**
     * Keys 0, 1 and 2 are the top, left and right slots; the values are platform ids.
     */
    private static final SparseIntArray loginOrder = new SparseIntArray();

    static {
        // The stored order must hold at least three entries; {0, 2, 1} is the default passed in.
        int[] direct = AppPreferences.getLoginOrder(new int[]{0, 2, 1});
        loginOrder.put(0, direct[0]);
        loginOrder.put(1, direct[1]);
        loginOrder.put(2, direct[2]);
    }

    public static LoginDialog createDialog(final PlatformManager loginPlatform, final BaseActivity activity) {
        final LoginDialog dialog = new LoginDialog(activity);
        View top = activity.getLayoutInflater().inflate(R.layout.dialog_login_layout, null, false);
        final ImageView topLogin = (ImageView) top.findViewById(R.id.top_login);
        final ImageView rightLogin = (ImageView) top.findViewById(R.id.rightLogin);
        final ImageView leftLogin = (ImageView) top.findViewById(R.id.leftLogin);
        final ImageButton arrowButton = (ImageButton) top.findViewById(R.id.arrow);
        final View otherLoginView = top.findViewById(R.id.otherLogin);

        topLogin.setImageResource(getLoginIconRes(loginOrder.get(0)));
        leftLogin.setImageResource(getLoginIconRes(loginOrder.get(1)));
        rightLogin.setImageResource(getLoginIconRes(loginOrder.get(2)));

        leftLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tmp = loginOrder.get(1);
                int first = loginOrder.get(0);
                // Example: with top 0 and left 2, tapping left makes top 2 and left 0, and the
                // right slot is untouched.
                loginOrder.put(0, tmp);
                loginOrder.put(1, first);
                AppPreferences.setLoginOrder(loginOrder.get(0), loginOrder.get(1), loginOrder.get(2));
                topLogin.setImageResource(getLoginIconRes(loginOrder.get(0)));
                leftLogin.setImageResource(getLoginIconRes(loginOrder.get(1)));
            }
        });
        rightLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tmp = loginOrder.get(2);
                int first = loginOrder.get(0);
                loginOrder.put(0, tmp);
                loginOrder.put(2, first);
                AppPreferences.setLoginOrder(loginOrder.get(0), loginOrder.get(1), loginOrder.get(2));
                topLogin.setImageResource(getLoginIconRes(loginOrder.get(0)));
                rightLogin.setImageResource(getLoginIconRes(loginOrder.get(2)));
            }
        });
        top.findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = loginOrder.get(0);
                // Always logs in with whichever id currently sits in the top slot, including any
                // swap made while the dialog is open.
                loginPlatform.selectPlatform(activity, id, true).login(activity);
            }
        });
        arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any state other than GONE, including INVISIBLE, switches to GONE. The arrow icon
                // then follows the new state: down while hidden, up while shown.
                otherLoginView.setVisibility(otherLoginView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                arrowButton.setImageResource(otherLoginView.getVisibility() == View.GONE ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
            }
        });

        dialog.setView(top);
        dialog.init();
        return dialog;
    }

    /**
     * 2 and 1 each select their own drawable; every other value, including 0, falls back to the
     * third.
     */
    private static @DrawableRes
    int getLoginIconRes(int order) {
        return order == 2 ?
                R.drawable.wechat_login : (order == 1) ?
                R.drawable.webo_login :
                R.drawable.qq_login;
    }

}
