/*
 * RecyclerView adapter for the auto-start list, which mixes divider entries
 * (AutoStartDivideItemInfo) with app entries in one list. getItemViewType maps dividers to 0 and
 * everything else to 1. onCreateViewHolder inflates the divider or app row layout for that type,
 * and binding then picks its cast by the holder's binding class. App rows all share one lazily
 * built AutoStartToggler as their listener, so taps in any row go through the same toggler and its
 * dialog.
 */
package com.garrolia.market.app_business.clean.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.action.AutoStartToggler;
import com.garrolia.market.app_business.clean.dao.AutoStartDivideItemInfo;
import com.garrolia.market.databinding.ItemSelfStartingDividerBinding;
import com.garrolia.market.databinding.ListviewAutoStartBinding;
import com.garrolia.market.entries.AutoStartAppInfo;

import java.util.List;

public class AutoStartAdapter extends RecyclerView.Adapter<AutoStartAdapter.AutoStartViewHolder>{

	protected List<AutoStartAppInfo> apps;
	private LayoutInflater inflater;
	private Context context;
	private AutoStartToggler controller;
	
	public AutoStartAdapter(Context context, List<AutoStartAppInfo> apps) {
		this.context = context;
		this.apps = apps;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * The argument matters only on the first call; later calls return the toggler built then.
	 */
	private AutoStartToggler getController(Context context) {
		if(controller == null) {
			controller = new AutoStartToggler(context);
		}
		return controller;
	}

	@Override
	public int getItemCount() {
		return apps.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		// Dividers share the list with apps, so their positions count toward getItemCount.
		return apps.get(position) instanceof AutoStartDivideItemInfo ? 0 : 1;
	}

	@Override
	public void onBindViewHolder(AutoStartViewHolder holder, int position) {
		bindAutoStartViewHolder(holder, position);
	}

	@Override
	public AutoStartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createAutoStartViewHolder(parent, viewType);
	}

	public void bindAutoStartViewHolder(AutoStartViewHolder holder, int i) {
		// The branch follows the holder's binding class rather than the item. It relies on
		// onCreateViewHolder having built a divider binding for exactly the divider positions;
		// otherwise the item cast fails.
		if(holder.binding instanceof ItemSelfStartingDividerBinding) {
			((ItemSelfStartingDividerBinding)holder.binding).setItem((AutoStartDivideItemInfo) apps.get(i));
		}else {
			((ListviewAutoStartBinding)holder.binding).setListener(getController(context));
			((ListviewAutoStartBinding)holder.binding).setAppInfo(apps.get(i));
		}
	}
	
	public AutoStartViewHolder createAutoStartViewHolder(ViewGroup parent, int viewType) {
		if(viewType == 0) {
			ItemSelfStartingDividerBinding dividerBinding = DataBindingUtil.inflate(inflater, R.layout.item_self_starting_divider, parent, false);
			AutoStartViewHolder viewHolder = new AutoStartViewHolder(dividerBinding);
			return viewHolder;
		}else {
			ListviewAutoStartBinding startBinding = DataBindingUtil.inflate(inflater, R.layout.listview_auto_start, parent, false);
			AutoStartViewHolder holder = new AutoStartViewHolder(startBinding);
			return holder;
		}
	}
	
	/**
	 * Holds the generated binding so bind code can reach its typed setters.
	 */
	public static class AutoStartViewHolder extends RecyclerView.ViewHolder{

		public ViewDataBinding binding;
		public AutoStartViewHolder(ViewDataBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}
	}

}
