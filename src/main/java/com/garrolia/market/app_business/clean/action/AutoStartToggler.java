/*
 * Turns an app's auto-start on or off from a checkbox tap by running pm enable or pm disable shell
 * commands for each of its receivers. onAutoStartToggled reads the checkbox's new state, shows a
 * non-cancellable progress dialog, runs the matching enable or disable method on the RxJava io
 * scheduler and handles the result on the main thread. Success updates the info's isAutoStart flag
 * and turns the dialog into a success message. Failure leaves the flag alone, puts the checkbox
 * back and shows an error. The dialog field is shared by each toggle and its click listeners.
 */
package com.garrolia.market.app_business.clean.action;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garrolia.market.R;
import com.garrolia.market.entries.AutoStartAppInfo;
import com.quanevik.appshelf.components.util.ShellUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AutoStartToggler {

	private Context context;
	/**
	 * Holds the dialog of the latest toggle; the listeners dismiss whatever this field refers to
	 * when they are clicked.
	 */
	private SweetAlertDialog dialog;
	
	public AutoStartToggler(Context context) {
		this.context = context;
	}

	private boolean disableAutoStart(AutoStartAppInfo info) {
		// pkgReceiver holds one or more component names joined by ';', and each one yields its own
		// command, so "a/.R1;a/.R2" gives two pm disable lines.
		String[] pkgReceivers = info.pkgReceiver.toString().split(";");
		boolean result = false;
		final List<String> cmds = new ArrayList<String>();
		// 内部类名中的 $ 需加引号，避免被 shell 展开
		for (int i = 0; i < pkgReceivers.length; i++) {
			cmds.add(("pm disable " + pkgReceivers[i]).replace("$", "\"$\""));
		}
		
		// All commands go through one ShellUtils call. Only an exit code of 0 counts as success,
		// and then isAutoStart is cleared so the list reflects the new state.
		if (ShellUtils.execCommand(cmds, true, true).exitCode == 0) {
			info.isAutoStart = false;
			result = true;
		} 
		return result;
	}

	private boolean enableAutoStart(AutoStartAppInfo info) {
		String[] pkgReceivers = info.pkgReceiver.toString().split(";");

		boolean result = false;
		final List<String> cmds = new ArrayList<String>();
		// 内部类名中的 $ 需加引号，避免被 shell 展开
		for (int i = 0; i < pkgReceivers.length; i++) {
			cmds.add(("pm enable " + pkgReceivers[i]).replace("$", "\"$\""));
		}
		
		// Mirror of disableAutoStart: exit code 0 sets isAutoStart, and anything else leaves the
		// flag as it was and returns false.
		if (ShellUtils.execCommand(cmds, true, true).exitCode == 0) {
			info.isAutoStart = true;
			result = true;
		} 
		
		return result;
	}

	/**
	 * v must be the CheckBox itself. Its checked state is read after the click has already flipped
	 * it, so checked means the user asked to enable.
	 */
	public void onAutoStartToggled(View v, final AutoStartAppInfo info) {
		final CheckBox box = (CheckBox) v;

		dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
		dialog.setCancelable(false);
		dialog.show();
		
		if (box.isChecked()) {
			dialog.setTitleText("正在开启自启");
			Observable.create(new Observable.OnSubscribe<Boolean>() {
				
				@Override
				public void call(Subscriber<? super Boolean> subscriber) {
					// Runs on an io thread because the shell call blocks; only one value is
					// emitted.
					subscriber.onNext(enableAutoStart(info));
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {

				@Override
				public void call(Boolean success) {
					// Any non-zero exit code ends up here and is reported with the same
					// root-permission message, and the box is unchecked again to match the
					// unchanged state.
					if (!success) {
						dialog.setTitleText("您未获取root权限!").setConfirmText(context.getString(R.string.dialog_btn_cancel)).changeAlertType(SweetAlertDialog.ERROR_TYPE);
						dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							
							@Override
							public void onClick(SweetAlertDialog arg0) {
								dialog.dismiss();
							}
						});
						box.setChecked(false);
					} else {
						dialog.setTitleText("已开启").setConfirmText(context.getString(R.string.dialog_btn_ok)).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							
							@Override
							public void onClick(SweetAlertDialog arg0) {
								dialog.dismiss();
							}
						});
					}
				}
				
			});
		} else {
			dialog.setTitleText("正在关闭自启");
			Observable.create(new Observable.OnSubscribe<Boolean>() {
				
				@Override
				public void call(Subscriber<? super Boolean> subscriber) {
					subscriber.onNext(disableAutoStart(info));
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {

				@Override
				public void call(Boolean success) {
					if (!success) {
						// Re-checks the box because auto-start stays on when disabling fails.
						box.setChecked(true);
						dialog.setTitleText("您未获取root权限!").setConfirmText(context.getString(R.string.dialog_btn_cancel)).changeAlertType(SweetAlertDialog.ERROR_TYPE);
						dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
							
							@Override
							public void onClick(SweetAlertDialog arg0) {
								dialog.dismiss();
							}
						});
					} else {
						dialog.setTitleText("已禁止").setConfirmText(context.getString(R.string.dialog_btn_ok)).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							
							@Override
							public void onClick(SweetAlertDialog arg0) {
								dialog.dismiss();
							}
						});
					}
					
				}
			});
		}
	}
}
