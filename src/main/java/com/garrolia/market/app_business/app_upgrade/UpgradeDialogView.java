/*
 * Shows the upgrade prompt as a SweetAlert dialog and reports the user's choice to the
 * UpgradeActionHandler. A forced upgrade makes the dialog non-cancelable and turns the back key
 * into sending the task to the background. If AppSettings says the installer is not ready, the
 * first confirm does not proceed; it turns the same dialog into a warning that needs a second
 * confirm. onPresent is left empty for subclasses such as NoUpdateDialog.
 */
package com.garrolia.market.app_business.app_upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garrolia.market.R;
import com.garrolia.market.app.AppSettings;
import com.garrolia.market.b.UpgradeActionHandler;
import com.garrolia.market.b.UpgradeDialogPresenter;
import com.garrolia.market.b.UpgradeInfo;
import com.quanevik.appshelf.components.AppContext2;

public class UpgradeDialogView implements UpgradeDialogPresenter {

    @Override
    public void onPresent(Activity activity, final UpgradeInfo info) {

    }

    @Override
    public void show(final Activity activity, final UpgradeInfo info, final UpgradeActionHandler handler) {
        final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        alertDialog.setTitleText(activity.getString(R.string.version_update));
        alertDialog.setContentText(info.explain);
        alertDialog.setCancelText(activity.getString(R.string.after)).setConfirmText(activity.getString(R.string.upgrade));
        alertDialog.setCanceledOnTouchOutside(false);
        // Only optional upgrades can be dismissed with back or cancel; tapping outside never
        // closes the dialog.
        alertDialog.setCancelable(!info.forced);
        alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                alertDialog.dismissWithAnimation();
                // The cancel button still reports onCancel even for forced upgrades, so the
                // handler decides what cancelling a forced upgrade means.
                handler.onCancel(info);
            }
        });
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                AppSettings settings = AppSettings.getInstance();
                // When the installer is not ready, confirming again is required: configureDialog
                // rewires this dialog, so its own confirm then calls onConfirm directly.
                if(settings.isInstallerReady()) {
                    alertDialog.dismiss();
                    handler.onConfirm(info);
                } else {
                    configureDialog(alertDialog, info, handler);
                }
            }
        });
        if(info.forced) {
            // For forced upgrades the back key is consumed and the task moves to the background,
            // so back cannot get past the prompt; other keys pass through.
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        activity.moveTaskToBack(true);
                        return true;
                    }
                    return false;
                }
            });
        }
        alertDialog.show();
    }

    /**
     * Reuses the open dialog in place rather than opening a new one: it replaces the text, both
     * buttons and their listeners, then switches it to the warning type.
     */
    private void configureDialog(final SweetAlertDialog alertDialog, final UpgradeInfo info, final UpgradeActionHandler handler) {
        final Context context = AppContext2.getAppContext();
        // Strings come from the application context, not the activity, since only the dialog
        // instance is passed in.
        alertDialog.setContentText(context.getString(R.string.not_wifi));
        alertDialog.setCancelText(context.getString(R.string.dialog_btn_cancel));
        alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                alertDialog.dismiss();
                handler.onCancel(info);
            }
        });
        alertDialog.setConfirmText(context.getString(R.string.dialog_btn_ok));
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                alertDialog.dismiss();
                handler.onConfirm(info);
            }
        });
        alertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
    }
}
