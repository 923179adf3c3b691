/*
 * Shows one page of the auto-start manager: the apps returned by AutoStartScanner, kept as
 * non-system or system apps depending on the page type passed through newInstance, and grouped
 * into an auto-start section and a non-auto-start section. onCreate reads the page type from the
 * arguments. onCreateContentDataBinding then runs buildItems inside an Observable composed with
 * bindToLifecycle and ioMainTransformer, and the subscriber hides the progress view and hands the
 * finished list to AutoStartAdapter. buildItems and addItem share the items list, the two
 * first-item markers and the two counters.
 */
package com.garrolia.market.app_business.clean.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.adapter.AutoStartAdapter;
import com.garrolia.market.app_business.clean.dao.AutoStartDivideItemInfo;
import com.garrolia.market.component.BaseLifecycleFragment;
import com.garrolia.market.databinding.AutoStartBinding;
import com.garrolia.market.entries.AutoStartAppInfo;
import com.garrolia.market.rx.SchedulerTransformers;
import com.garrolia.d.AutoStartScanner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class AutoStartListFragment extends BaseLifecycleFragment{
    private AutoStartBinding binding;
	private Context context;
	private List<AutoStartAppInfo> items = new ArrayList<>();
    
    /**
     * Page-type values stored under the page_type argument; any other value adds no apps, so the
     * list holds only the tips item.
     */
    public final static int AUTO_START_TYPE = 0;
    public final static int PRESET_APP_TYPE = 1;

	private int pageType;

	/**
	 * First app of each kind seen by addItem; buildItems uses them to know whether a section
	 * exists and, for the non-auto-start one, where it begins.
	 */
	private AutoStartAppInfo firstAutoStartApp;
	private AutoStartAppInfo firstNonAutoStartApp;

	/**
	 * Counts shown by the ALLOW and NOT_ALLOW dividers.
	 */
	private int autoStartCount;
	private int nonAutoStartCount;
	

    /**
     * The type goes into the arguments Bundle so it is restored with the fragment rather than held
     * in a field.
     */
    public static AutoStartListFragment newInstance(int type){
    	Bundle args = new Bundle();
    	args.putInt("page_type", type);
    	AutoStartListFragment fragment = new AutoStartListFragment();
    	fragment.setArguments(args);
    	return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; if getArguments() is null this line throws.
        pageType = getArguments().getInt("page_type");
    }

    // Auto-start apps go first, the rest after a divider; a tips item heads the list
    private void buildItems(){
		List<AutoStartAppInfo> list = AutoStartScanner.getAutoStartApps(context);
		for(AutoStartAppInfo item:list){
			// AUTO_START_TYPE keeps only non-system apps and PRESET_APP_TYPE keeps only system
			// apps.
			if(pageType == AUTO_START_TYPE){
				if(!item.isSystem){
					addItem(item);
				}
			}else if(pageType == PRESET_APP_TYPE){
				if(item.isSystem){
					addItem(item);
				}
			}
		}
		
		// Auto-start apps occupy the front of the list, so their divider goes at index 0.
		if(firstAutoStartApp!=null){
			AutoStartDivideItemInfo divideItem = new AutoStartDivideItemInfo();
			divideItem.count = autoStartCount;
			divideItem.type = AutoStartDivideItemInfo.ALLOW;
			items.add(0, divideItem);
		}
		
		if(firstNonAutoStartApp!=null){
			// Example: auto-start A then B and non-auto-start C give [B, A, C]; after ALLOW it is
			// [ALLOW, B, A, C], so C is at index 3.
			int index = items.indexOf(firstNonAutoStartApp);
			AutoStartDivideItemInfo divideItem = new AutoStartDivideItemInfo();
			divideItem.count = nonAutoStartCount;
			divideItem.type = AutoStartDivideItemInfo.NOT_ALLOW;
			items.add(index, divideItem);
			AutoStartDivideItemInfo emptyDivideItem = new AutoStartDivideItemInfo();
			emptyDivideItem.type = AutoStartDivideItemInfo.NULL;
			// Inserting at the same index pushes NOT_ALLOW right, so NULL ends up directly before
			// it: [ALLOW, B, A, NULL, NOT_ALLOW, C].
			items.add(index, emptyDivideItem);
		}
		
		AutoStartDivideItemInfo divideItem = new AutoStartDivideItemInfo();
		divideItem.type = AutoStartDivideItemInfo.TIPS;
		// Added last so it sits ahead of the ALLOW divider.
		items.add(0, divideItem);
	}
    
    public void addItem(AutoStartAppInfo item){
    	if(item.isAutoStart){
    		if(firstAutoStartApp==null){
    			firstAutoStartApp = item;
    		}
    		autoStartCount++;
    		// Prepending reverses scanner order among auto-start apps; appending keeps
    		// non-auto-start apps in order, so firstNonAutoStartApp is the first row of its
    		// section.
    		items.add(0, item);
    	}else{
    		if(firstNonAutoStartApp==null){
    			firstNonAutoStartApp = item;
    		}
    		nonAutoStartCount++;
    		items.add(items.size(), item);
    	}
    }

    @Override
    protected ViewDataBinding onCreateContentDataBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_auto_start, container, false);
        
        context = getActivity();
        binding.appRecycler.setLayoutManager(new LinearLayoutManager(context));
		Observable.create(new Observable.OnSubscribe<Integer>() {
			@Override
			public void call(Subscriber<? super Integer> subscriber) {
				buildItems();
				// A single 0 just signals that the build is done; the subscriber ignores the
				// value.
				subscriber.onNext(0);
			}
		}).compose(bindToLifecycle())
		  .compose(SchedulerTransformers.<Integer>ioMainTransformer())
		  .subscribe(new Action1<Integer>() {
			@Override
			public void call(Integer o) {
				binding.progressContainer.setVisibility(View.GONE);
				// The adapter is attached only after buildItems returns, so the list is never
				// shown half built.
				binding.appRecycler.setAdapter(new AutoStartAdapter(context,items));
			}
		});
        
        
        return binding;
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }
}
