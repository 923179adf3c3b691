/*
 * Shows the settings screen as a RecyclerView list, rebuilt from AppSettings on every onResume.
 * The list mixes three kinds of entries: Strings as section headers, nulls as gaps between groups,
 * and Items as rows. Adapter delegates and ItemTypeResolver pick the view for each entry. Most
 * toggle listeners write straight back to AppSettings. Silent install first needs root, and quick
 * install shows the accessibility dialog when its service is off. Some rows depend on the device:
 * quick install, the float-window section and, in debuggable builds, the push CID row.
 */
package com.garrolia.market.app_business.settings.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garrolia.d.RootShell;
import com.garrolia.market.R;
import com.garrolia.market.app.AppSettings;
import com.garrolia.market.app_business.adapter.CategoryAdapter;
import com.garrolia.market.app_business.adapter.ItemTypeResolver;
import com.garrolia.market.app_business.adapter.SettingLineAdapter;
import com.garrolia.market.app_business.adapter.SettingMoreAdapter;
import com.garrolia.market.app_business.adapter.SettingSwitchAdapter;
import com.garrolia.market.app_business.app_upgrade.UpgradeChecker;
import com.garrolia.market.app_business.clipboard.ClipboardUtils;
import com.garrolia.market.app_business.float_window.service.FloatWindowService;
import com.garrolia.market.app_business.settings.item.SettingItems.Item;
import com.garrolia.market.app_business.settings.item.SettingItems.Item.ToggleListener;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.RecyclerAdapter;
import com.garrolia.market.component.RecyclerFragment;
import com.garrolia.market.component.SingleFragmentActivity;
import com.garrolia.market.services.InstallAccessibilityService;
import com.garrolia.market.view.AppDialog;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.AppInfo2;
import com.quanevik.appshelf.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class SettingsFragment extends RecyclerFragment<RecyclerAdapter<Object>> {
	Subscription subscription;
	private int itemCount = 0;

	public static void start(Context context) {
		String name = SettingsFragment.class.getName();
		SingleFragmentActivity.start(context, null,
				context.getString(R.string.setting), name, name);
	}



	@Override
	protected void initComponents(View contentView, Bundle savedInstanceState) {
		super.initComponents(contentView, savedInstanceState);
		// Horizontal padding on the top and both sides; the bottom stays 0.
		int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_padding);
		getRecyclerView().setPadding(padding, padding, padding, 0);
	}

	@Override
	protected void initComponentsData(Bundle savedInstanceState) {
	}

	@Override
	public void onDestroy() {
		if (subscription != null) {
			subscription.unsubscribe();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on each resume makes the checked states and the version summary show values
		// that changed while the screen was hidden, for example after a visit to system
		// accessibility settings.
		buildItems();
	}

	/**
	 * A new version gives a red bold hint; otherwise the summary is the current-version label
	 * followed by AppInfo2.versionName.
	 */
	private void updateVersionSummary(Item item, boolean hasNewVersion) {
		if (hasNewVersion) {
			item.setSummary(buildNewVersionHint());
		} else {
			item.setSummary(getString(R.string.current_client_version)
					+ AppInfo2.versionName);
		}
	}

	private void buildItems() {
		getRecyclerView().setBackgroundColor(Color.WHITE);
		// A fresh adapter on each build; setAdapter at the end puts it in place of the previous
		// one.
		RecyclerAdapter<Object> adapter = new RecyclerAdapter<>();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		adapter.addDelegate(new SettingSwitchAdapter(inflater));
		adapter.addDelegate(new CategoryAdapter(inflater));
		adapter.addDelegate(new SettingLineAdapter(inflater));
		adapter.addDelegate(new SettingMoreAdapter(inflater));
		adapter.setTypeSelector(new ItemTypeResolver());


		final AppSettings settings = AppSettings.getInstance();
		// Holds Strings, nulls and Items, so any code reading these entries must allow null.
		List<Object> items = new ArrayList<>();

		// 下载设置
		items.add(getString(R.string.download_settings));
		Item noPhotoMode = new Item();
		noPhotoMode.setTitle(getString(R.string.no_image_mode));
		noPhotoMode.setSummary(getString(R.string.no_image_mode_description));
		// The meaning is inverted: checked means network images are not loaded. With loadNetPic
		// true the box starts unchecked, and checking it stores false.
		noPhotoMode.setChecked(!settings.isLoadNetPic());
		noPhotoMode.setToggleListener(new ToggleListener() {
			@Override
			public void onToggle(View view, boolean isChecked) {
				settings.setLoadNetPic(!isChecked);
			}
		});
		noPhotoMode.setViewType(2);
		items.add(noPhotoMode);

		Item autoInstall = new Item();
		autoInstall.setTitle(getString(R.string.download_complete_mode));
		autoInstall.setChecked(settings.isAutoInstall());
		autoInstall.setToggleListener(new ToggleListener() {
			@Override
			public void onToggle(View view, boolean isChecked) {
				settings.setAutoInstall(isChecked);
			}
		});
		autoInstall.setViewType(2);
		items.add(autoInstall);

		Item noFlowUpgradeItem = new Item();
		noFlowUpgradeItem.setTitle(getString(R.string.no_flow_upgrade));
		noFlowUpgradeItem
				.setSummary(getString(R.string.no_flow_upgrade_description));
		noFlowUpgradeItem.setChecked(settings.isAutoUpgrade());
		noFlowUpgradeItem.setToggleListener(new ToggleListener() {
			@Override
			public void onToggle(View view, boolean isChecked) {
				settings.setAutoUpgrade(isChecked);
			}
		});
		noFlowUpgradeItem.setViewType(2);
		items.add(noFlowUpgradeItem);

		// A null entry marks a gap before the next group.
		items.add(null);
		// 安装设置
		items.add(getString(R.string.install_settings));

		// The quick-install row appears only when accessibility settings are available on this
		// device.
		if(InstallAccessibilityService.isAccessibilitySettingsAvailable(getContext())) {
			// 无障碍快速安装服务
			Item quickInstall = new Item();
			quickInstall.setTitle(getString(R.string.setting_accessibility));
			quickInstall.setSummary(getString(R.string.setting_accessibility_desc));
			// Checked only when both the stored flag and the live service state are on, so a
			// service turned off in system settings shows unchecked even if the flag is still
			// true.
			final boolean isQuickInstallEnabled = settings.isFastInstall()
					&& InstallAccessibilityService.isAccessibilityServiceEnabled(getContext());
			quickInstall.setChecked(isQuickInstallEnabled);
			quickInstall.setToggleListener(new ToggleListener() {
				@Override
				public void onToggle(final View view, boolean isChecked) {
					// Turning the switch on while the service is off shows the install dialog,
					// whose button unchecks the box. The flag below is still saved from isChecked
					// either way.
					if (isChecked && !InstallAccessibilityService.isAccessibilityServiceEnabled(getContext())) {
						InstallAccessibilityService.showInstallDialog(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								((CheckBox) view).setChecked(false);
							}
						});
					}
					settings.setFastInstall(isChecked);
				}
			});
			quickInstall.setViewType(2);
			items.add(quickInstall);
		}

		Item slientInstall = new Item();
		slientInstall.setTitle(getString(R.string.silent_install));
		slientInstall.setSummary(getString(R.string.silent_install_description));
		slientInstall.setChecked(settings.isSilenceInstall());
		slientInstall.setToggleListener(new ToggleListener() {
			@Override
			public void onToggle(View view, boolean isChecked) {
				// Turning this on without root unchecks the box, shows an error dialog and leaves
				// the setting unchanged. Turning it off always saves false.
				if (isChecked) {
					if (RootShell.getInstance().isRooted()) {
						settings.setSilenceInstall(true);
					} else {
						((CheckBox) view).setChecked(false);
						new AppDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
								.setMessage(
										getString(R.string.msg_have_no_super_user))
								.show();
					}

				} else {
					settings.setSilenceInstall(false);
				}
			}
		});
		slientInstall.setViewType(2);
		items.add(slientInstall);

		// 安装后删除安装包
		Item deletePackage = new Item();
		deletePackage.setTitle(getString(R.string.install_delete_package));
		deletePackage.setChecked(settings.isDeleteApkAfterInstall());
		deletePackage.setToggleListener(new ToggleListener() {
			@Override
			public void onToggle(View view, boolean isChecked) {
				settings.setDeleteApkAfterInstall(isChecked);
			}
		});
		deletePackage.setViewType(2);
		items.add(deletePackage);

		// The float-window section is added only when FloatWindowService.isMiuiVersionAtLeast8()
		// is false.
		if (!FloatWindowService.isMiuiVersionAtLeast8()) {
			items.add(getString(R.string.express_setting));

			Item openFloatWindow = new Item();
			openFloatWindow.setTitle(getString(R.string.open_float_window));
			openFloatWindow.setChecked(settings.isShowFloatWindow());
			openFloatWindow.setToggleListener(new ToggleListener() {
				@Override
				public void onToggle(View view, boolean isChecked) {
					// The setting is saved first, then the window is shown or hidden right away
					// using the application context.
					settings.setShowFloatWindow(isChecked);
					if (isChecked) {
						FloatWindowService.showFloatWindow(AppContext2
								.getAppContext());
					} else {
						FloatWindowService.hideFloatWindow(AppContext2
								.getAppContext());
					}
				}
			});
			openFloatWindow.setViewType(2);
			items.add(openFloatWindow);
		}


		// 其他设置
		items.add(getString(R.string.other_settings));
		Item sysMsg = new Item();
		sysMsg.setTitle(getString(R.string.message_notify));
		sysMsg.setSummary(getString(R.string.message_notify_descriptions));
		sysMsg.setChecked(settings.isShowNotification());
		sysMsg.setToggleListener(new ToggleListener() {
			@Override
			public void onToggle(View view, boolean isChecked) {
				settings.setShowNotification(isChecked);
			}
		});
		sysMsg.setViewType(2);
		items.add(sysMsg);

		items.add(null);
		// 帮助
		items.add(getString(R.string.help));
		Item updateSetting = new Item();
		updateSetting.setTitle(getString(R.string.check_upgrade_settings));
		updateSetting.setEnabled(false);
		// The summary depends on whether the app already knows of a newer version.
		updateVersionSummary(updateSetting, AppContext.getApp()
				.hasNewVersion());
		updateSetting.setClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upgrade check gets this fragment as its host.
				UpgradeChecker.checkUpdateWithDialog(SettingsFragment.this);
			}
		});
		updateSetting.setViewType(2);
		items.add(updateSetting);

		Item feedback = new Item();
		feedback.setTitle(getString(R.string.feedback));
		feedback.setSummary(getString(R.string.feedback_summary));
		feedback.setEnabled(false);
		feedback.setClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FeedbackFragment.start(getContext());
				
			}
		});
		feedback.setViewType(3);
		items.add(feedback);
		// Debuggable builds only. The row shows the push CID stored under the "cid" key, or empty
		// text if none is stored, and a click copies that value to the clipboard.
		if(AppInfo2.debuggable) {
			// 推送可使用的CID
			Item cidItem = new Item();
			cidItem.setTitle("推送CID");
			final String cid = SharedPrefs.getInstance().get("cid", "");
			cidItem.setSummary(cid);
			cidItem.setEnabled(false);
			cidItem.setClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardUtils.copyToClipboard(getContext(), cid);
				}
			});
			cidItem.setViewType(3);
			items.add(cidItem);
		}

		// All entries go to the adapter in one call, in the order they were added, and that order
		// is the on-screen order.
		adapter.appendData(items);
		setAdapter(adapter);
	}

	/**
	 * Builds a red bold span from HTML so the new-version summary stands out.
	 */
	private CharSequence buildNewVersionHint() {
		return Html.fromHtml("<font color='red'><b>"
				+ getContext().getString(R.string.found_new_client_version)
				+ "</b></font>");
	}
}
