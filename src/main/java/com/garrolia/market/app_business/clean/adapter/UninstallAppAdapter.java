/*
 * RecyclerView adapter for the uninstall list, whose first entry must be a divider
 * (UninstallDivideItemInfo) holding the app count and total size. View type 0 means divider and 1
 * means app. Holders are built per type and bound by their binding class, and all app rows share
 * one lazily created UninstallController as their listener. removeApp takes an uninstalled package
 * out of the list, subtracts it from the divider's totals and returns its old position.
 */
package com.garrolia.market.app_business.clean.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.action.UninstallController;
import com.garrolia.market.app_business.clean.dao.UninstallDivideItemInfo;
import com.garrolia.market.databinding.ItemAppBinding;
import com.garrolia.market.databinding.ItemAppManageDividerBinding;
import com.garrolia.market.entries.UninstallAppInfo;

import java.util.List;

public class UninstallAppAdapter extends RecyclerView.Adapter<UninstallAppAdapter.UninstallViewHolder>{
	private List<UninstallAppInfo> apps;
	private Context context;
	private LayoutInflater inflater;
	private UninstallController controller;
	public UninstallAppAdapter(Context context, List<UninstallAppInfo> apps) {
		this.context = context;
		this.apps = apps;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getItemCount() {
		return apps.size();
	}
	@Override
	public int getItemViewType(int position) {
		return apps.get(position) instanceof UninstallDivideItemInfo ? 0 : 1;
	}
	/**
	 * 删除移除的APP
	 * @param pkgName 被移除应用的包名
	 * @return 被移除项原来的位置，未找到时为 -1
	 */
	public synchronized int removeApp(String pkgName) {
		// Linear search by package name; entries with an empty or null name are skipped, and the
		// first match wins.
		UninstallAppInfo info = null;
		for(UninstallAppInfo appInfo : apps) {
			if(!TextUtils.isEmpty(appInfo.pkgName) && appInfo.pkgName.equals(pkgName)) {
				info = appInfo;
				break;
			}
		}
		int position;
		if(info == null) {
			position = -1;
		}else {
			// The index is taken before removal. For example, an app at index 3 with pkgSize 2048
			// returns 3, lowers the divider's allAppSize by 2048 and lowers its appCount by one.
			position = apps.indexOf(info);
			apps.remove(info);
			// 列表首项为统计应用数量和大小的分隔栏
			UninstallDivideItemInfo item = (UninstallDivideItemInfo) apps.get(0);
			item.allAppSize -= info.pkgSize;
			item.appCount --;
			item.updateInfo();
		}
		return position;
	}
	
	@Override
	public void onBindViewHolder(UninstallViewHolder holder, int position) {
		bindUninstallViewHolder(holder, position);
	}
	@Override
	public UninstallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createUninstallViewHolder(parent, viewType);
	}
	
	public void bindUninstallViewHolder(UninstallViewHolder holder, int i) {
		// As with creation, the cast is chosen by binding class and assumes dividers only get
		// divider holders.
		if(holder.binding instanceof ItemAppManageDividerBinding) {
			((ItemAppManageDividerBinding)holder.binding).setDivideItemInfo((UninstallDivideItemInfo) apps.get(i));
		}else {
			((ItemAppBinding)holder.binding).setListener(getController());
			((ItemAppBinding)holder.binding).setAppInfo(apps.get(i));
		}
	}
	
	public UninstallViewHolder createUninstallViewHolder(ViewGroup parent, int viewType) {
		if(viewType == 0) {
			ItemAppManageDividerBinding dividerBinding = DataBindingUtil.inflate(inflater, R.layout.item_app_manage_divider, parent, false);
			UninstallViewHolder viewHolder = new UninstallViewHolder(dividerBinding);
			return viewHolder;
		}else {
			ItemAppBinding appBinding = DataBindingUtil.inflate(inflater, R.layout.item_app, parent, false);
			UninstallViewHolder holder = new UninstallViewHolder(appBinding);
			return holder;
		}
	}
	
	public static class UninstallViewHolder extends RecyclerView.ViewHolder{

		public ViewDataBinding binding;
		
		public UninstallViewHolder(ViewDataBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}
	
	/**
	 * Built on first use and then shared by every app row, so the selection it tracks spans the
	 * whole list.
	 */
	public UninstallController getController() {
		if(controller == null) {
			controller = new UninstallController(context);
		}
		return controller;
	}
}
