/*
 * Keeps the set of apps ticked for uninstall and uninstalls single apps. onAppChecked mirrors each
 * checkbox into selectedApps and the item's isChecked flag, then reports the list to the
 * SelectionCallback if one is set. uninstall unticks the app's row first. With root it runs
 * ApkInstaller.uninstallAsync behind a progress dialog that becomes a success or error message;
 * without root it hands the package to SystemUtils.
 */
package com.garrolia.market.app_business.clean.action;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garrolia.d.ApkInstaller;
import com.garrolia.d.SystemUtils;
import com.garrolia.market.R;
import com.garrolia.market.entries.UninstallAppInfo;
import com.quanevik.appshelf.components.util.ShellUtils;

import java.util.ArrayList;

public class UninstallController{
	private final Context context;
	private SelectionCallback adapter;
	/**
	 * Every callback receives this same list instance, so whoever holds it sees later changes.
	 */
	private ArrayList<UninstallAppInfo> selectedApps = new ArrayList<UninstallAppInfo>();
	private SweetAlertDialog dialog;

	public UninstallController(Context context) {
		this.context = context;
	}
	
	public void onAppChecked(View v, UninstallAppInfo item) {
		CheckBox box = (CheckBox) v;
		if (box.isChecked()) {
			selectedApps.add(item);
			item.isChecked = true;
		} else {
			selectedApps.remove(item);
			item.isChecked = false;
		}
		if (adapter != null) {
			adapter.onSelectionChanged(selectedApps);
		}
	}

	public void setAdapter(SelectionCallback adapter) {
		this.adapter = adapter;
	}
	
	public void uninstall(String pkgName, View v) {
		// v's parent must be a LinearLayout that also holds the row checkbox with id cb.
		LinearLayout l = (LinearLayout) v.getParent();
		CheckBox cb = (CheckBox) l.findViewById(R.id.cb);
		if (cb.isChecked()) {
			// performClick unchecks the box and fires its click listener, so selection handling
			// bound to that click runs before removal.
			cb.performClick();
		}
		if (ShellUtils.isRootAvailable()) {
			dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
			dialog.setTitleText("正在卸载");
			dialog.setCancelable(false);
			ApkInstaller.uninstallAsync(context, pkgName, new ApkInstaller.InstallCallback() {
				
				@Override
				public void onStart(String pkgName) {
					// The dialog shows only once ApkInstaller reports the start.
					dialog.show();
				}
				
				@Override
				public void onFinish(String pkgName, boolean success) {
					if (success) {
						dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						dialog.setTitleText("卸载成功");
						dialog.setConfirmText(context.getString(R.string.dialog_btn_ok));
						dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							
							@Override
							public void onClick(SweetAlertDialog arg0) {
								dialog.dismiss();
							}
						});
					} else {
						dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
						dialog.setTitleText("卸载失败");
						dialog.setConfirmText(context.getString(R.string.dialog_btn_cancel));
						dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							
							@Override
							public void onClick(SweetAlertDialog arg0) {
								dialog.dismiss();
							}
						});
					}
				}
			});
		} else {
			SystemUtils.uninstallPackage(context, pkgName);
		}
	}

	public interface SelectionCallback {
		void onSelectionChanged(ArrayList<UninstallAppInfo> selectedApps);
	}
}
