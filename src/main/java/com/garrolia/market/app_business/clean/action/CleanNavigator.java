/*
 * Static click handlers, each opening one cleanup screen (app uninstall, cache, memory or
 * auto-start) by passing the clicked view's Context to that fragment's start method.
 */
package com.garrolia.market.app_business.clean.action;

import android.view.View;

import com.garrolia.market.app_business.clean.ui.AutoStartManageFragment;
import com.garrolia.market.app_business.clean.ui.MemoryCleanFragment;
import com.garrolia.market.app_business.clean.ui.RubbishCleanFragment;
import com.garrolia.market.app_business.clean.ui.UninstallManagerFragment;

public class CleanNavigator {
	
	public static void openPersonalSoftwareCleanup(View v) {
		UninstallManagerFragment.start(v.getContext());
	}

	public static void openCacheCleanup(View v) {
		RubbishCleanFragment.start(v.getContext());
	}

	public static void openMemoryCleanup(View v) {
		MemoryCleanFragment.start(v.getContext());
	}
	
	public static void openAutoStartManager(View v) {
		AutoStartManageFragment.start(v.getContext());
	}
}
