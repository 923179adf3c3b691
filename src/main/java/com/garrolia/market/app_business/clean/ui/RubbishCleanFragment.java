/*
 * Scans for junk files, lists them under group headers, cleans them on request and then shows
 * recommended apps. Work is split across two handlers: ScanControlHandler runs on a background
 * HandlerThread and calls CacheScanner to scan or clean, while UiHandler runs on the main looper
 * and receives the found items and progress messages. UiHandler adds up the sizes and appends rows
 * to multiTypeAdapter. initComponents creates the thread, both handlers and the scanner before
 * sending the scan message. initComponentsData adds the first header and requests recommendations
 * into appListAdapter, which replaces the junk list when APP_LIST_INSERT_FINISH arrives.
 */
package com.garrolia.market.app_business.clean.ui;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.app.AppStatusUpdater;
import com.garrolia.market.app_business.adapter.AppListDelegate;
import com.garrolia.market.app_business.adapter.CleanHeaderDelegate;
import com.garrolia.market.app_business.adapter.CleanItemDelegate;
import com.garrolia.market.app_business.applist.adapter.AppListAdapter;
import com.garrolia.market.app_business.clean.dao.CacheScanner;
import com.garrolia.market.app_business.clean.dao.CacheInfo.CacheGroup;
import com.garrolia.market.app_business.clean.dao.CacheInfo.CacheItem;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.auth.AuthManager;
import com.garrolia.market.auth.DeviceInfo;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.BaseLifecycleFragment;
import com.garrolia.market.component.RecyclerAdapter;
import com.garrolia.market.databinding.FragmentRubbishCleanBinding;
import com.garrolia.market.entries.ActionAppInfo;
import com.garrolia.market.entries.AppListResult;
import com.garrolia.market.rx.RxViews;
import com.garrolia.market.rx.SchedulerTransformers;
import com.garrolia.d.FileSizeFormatter;
import com.quanevik.appshelf.components.utils.DensityUtils;
import com.quanevik.appshelf.ui.config.ActivityConfig;
import com.quanevik.appshelf.v7.ItemViewTypeSelector;

import java.util.List;

import retrofit2.Response;

import rx.functions.Action1;
import rx.functions.Func1;

public class RubbishCleanFragment extends BaseLifecycleFragment{
	/**
	 * Holds CacheGroup headers and CacheItem rows in one list; the type selector picks the
	 * delegate for each entry.
	 */
	private RecyclerAdapter<Object> multiTypeAdapter=new RecyclerAdapter<Object>();
	private AppListAdapter appListAdapter;
	private CacheScanner scanManager;
	private ScanControlHandler scanHandler;
	private UiHandler uiHandler;
	private Looper workerLooper;
	
	/**
	 * Group headers for app caches (groupType 0) and leftover files (groupType 1); their totalSize
	 * values track the subtotals below.
	 */
	private final CacheGroup cacheItem = new CacheGroup();
	private final CacheGroup uninstallItem = new CacheGroup();
	
	/**
	 * Byte totals are reset on the worker thread when a scan starts and increased on the main
	 * thread as items arrive.
	 */
	private long totalSize = 0;
	private long cacheSize = 0;
	private long uninstallSize = 0;
	
	public static void start(Context ctx){
		final String title= ctx.getString(R.string.rubbish_clean);
		final String fragmentClass=RubbishCleanFragment.class.getName();
		SingleThemeFragmentActivity.start(ctx,null,title,fragmentClass,fragmentClass);
	}
	

	@Override
	protected void initComponents(View rootView, Bundle savedInstanceState) {
		super.initComponents(rootView, savedInstanceState);
		HandlerThread thread = new HandlerThread("ScanRubbishThread");
		thread.start();
		// The worker looper is kept so onDestroy can stop the thread.
		workerLooper = thread.getLooper();
		scanHandler = new ScanControlHandler(workerLooper);
		uiHandler = new UiHandler(Looper.getMainLooper());
		// The scanner receives uiHandler, not scanHandler, so its results reach the main thread.
		scanManager = new CacheScanner(getContext(),uiHandler);
		
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		
		final FragmentRubbishCleanBinding binding = (FragmentRubbishCleanBinding) getReferenceDataBinding();
		binding.recycleView.setLayoutManager(layoutManager);
		
		final LayoutInflater inflater= getLayoutInflater(savedInstanceState);
		CleanHeaderDelegate headerDelegate = new CleanHeaderDelegate(scanManager,inflater);
		CleanItemDelegate itemDelegate = new CleanItemDelegate(scanManager,inflater);
		
		multiTypeAdapter.addDelegate(headerDelegate);
		multiTypeAdapter.addDelegate(itemDelegate);
		
		multiTypeAdapter.setTypeSelector(new ItemViewTypeSelector<Object>(){

			@Override
			public int getItemViewType(@NonNull List<Object> list, int location) {
				Object obj = list.get(location);
				if(obj instanceof CacheGroup){
					// CacheGroup maps to view type 0 and anything else to 1; this must match the
					// order the delegates were added in.
					return 0;
				}
				return 1;
			}

		});

		binding.recycleView.setAdapter(multiTypeAdapter);
		
		
		//禁止修改recyclerview item的时闪动效果
		SimpleItemAnimator  animator = (SimpleItemAnimator ) binding.recycleView.getItemAnimator();
		// Turning off change animations stops rows from flashing when they are updated in place.
		animator.setSupportsChangeAnimations(false);
		appListAdapter = new AppListAdapter(getContext());
		appListAdapter.addDelegate(new AppListDelegate(LayoutInflater.from(getContext())));
		
		// The scan starts on the worker thread as soon as the views are set up.
		scanHandler.obtainMessage(ScanControlHandler.CONTROL_SCAN_INDEX).sendToTarget();
		
		
		RxViews.subscribeClicks(binding.oneKeySpeedUp, new Action1<Void>(){  

			@Override
			public void call(Void t) {
				binding.oneKeySpeedUpP.setVisibility(View.GONE);
                
				// 按钮下移
				binding.recycleViewParent.animate().translationY(binding.recycleViewParent.getHeight()).setDuration(600);
				
				scanHandler.obtainMessage(ScanControlHandler.CONTROL_CLEAN_INDEX).sendToTarget();
			}
		});
	}
	
	@Override
	protected void initComponentsData(Bundle savedInstanceState) {
		super.initComponentsData(savedInstanceState);
		cacheItem.groupType = 0;
		cacheItem.title= getString(R.string.cache_rubbish);
		

		uninstallItem.groupType = 1;
		uninstallItem.title= getString(R.string.cache_uninstall);
		
		multiTypeAdapter.getData().add(cacheItem);
		// The cache header is the first entry, at position 0; the uninstall header is appended
		// later by ADD_UNINSTALLAPK_ITEM.
		multiTypeAdapter.notifyItemInserted(0);


		// Users who are not logged in send an empty user id.
		String userId = AuthManager.getInstance().isLogin() ? AuthManager.getInstance().getUser().userId : "";
		AppContext.service().getCleanRecommendations(RequestParams.getRequestParams(), userId, DeviceInfo.getDeviceId())
				.map(new Func1<AppListResult, List<ActionAppInfo>>() {
					@Override
					public List<ActionAppInfo> call(AppListResult appListResult) {
						return appListResult.dataList;
					}
				})
				.doOnNext(new Action1<List<ActionAppInfo>>() {
					@Override
					public void call(List<ActionAppInfo> appLists) {
						// Item states are refreshed off the main thread, before results reach the
						// subscriber.
						AppStatusUpdater.getInstance().updateStates(appLists, 18);
					}
				})
				.compose(bindToLifecycle())
				.compose(SchedulerTransformers.<List<ActionAppInfo>>ioMainTransformer())
				.subscribe(new ApiSubscriber<List<ActionAppInfo>>() {
					@Override
					public void onSuccess(List<ActionAppInfo> appInfos) {
						// Recommendations are only appended here; they become visible when
						// APP_LIST_INSERT_FINISH swaps this adapter in.
						appListAdapter.appendData(appInfos);
					}

					@Override
					public void onHttpError(Response response) {
					}
				});
	}

	@Override
	protected ViewDataBinding onCreateContentDataBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return FragmentRubbishCleanBinding.inflate(inflater, container, false);
	}

	@Override
	public void onDestroy() {
		if(workerLooper!=null){
			// Quitting the looper ends the HandlerThread, so no scan or clean message runs after
			// this.
			workerLooper.quit();
		}
		if(uiHandler!=null){
			// Drops pending UI messages so none touch views after the fragment is gone.
			uiHandler.removeCallbacksAndMessages(null);
		}

        if (scanManager != null){
        	scanManager.doNothing();
            ((FragmentRubbishCleanBinding) getReferenceDataBinding()).recycleView.setAdapter(null);
        }
		super.onDestroy();
	}
	
	private final class ScanControlHandler extends Handler{
		public static final int CONTROL_SCAN_INDEX = 0;
		/**
		 * Both codes are handled on the worker looper, so scanning and cleaning never block the
		 * main thread.
		 */
		public static final int CONTROL_CLEAN_INDEX = 5;
		
		public ScanControlHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case CONTROL_SCAN_INDEX:
				// Totals are cleared before a scan so that a rescan does not add to old values.
				totalSize = 0;
                cacheSize = 0;
                uninstallSize = 0;
                if (scanManager != null) {
                	scanManager.scanAllCaches();
                }
				break;
				
			case CONTROL_CLEAN_INDEX:
				if (scanManager != null) {
					scanManager.freeStorageAndDelete();
				}
				break;
			}
		}
	}
	
	
	public final class UiHandler extends Handler {
		public static final int ADD_CACHE_INDEX = 1;
		public static final int ADD_FILE_CACHE_INDEX = 2;
		public static final int ADD_UNINSTALLAPK_ITEM = 3;
		public static final int NOITFY_SCAN_COMPLETED = 4;
		public static final int CLEAN_CACHE_ANIM = 6;
		public static final int APP_LIST_INSERT_FINISH = 7;
		
		
		/**
		 * The binding is captured once, when the handler is built in initComponents.
		 */
		FragmentRubbishCleanBinding binding = (FragmentRubbishCleanBinding) getReferenceDataBinding();
		public UiHandler(Looper main) {
			super(main);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the fragment is detached are ignored.
			if (getContext() == null) {
				return;
			}
			switch (msg.what) {
			case APP_LIST_INSERT_FINISH:
				// The recycler switches from the junk list to the recommendation list unless the
				// activity is finishing.
				if(!getContext().isFinishing()){

				    binding.listTips.setVisibility(View.VISIBLE);
					binding.recycleView.setAdapter(appListAdapter);
				}
				break;
			case CLEAN_CACHE_ANIM:
				// The clean animation is given the total found in the scan.
				scanManager.runCleanAnimation(getContext(), binding, totalSize);
				break;
			case NOITFY_SCAN_COMPLETED:
				binding.scanningText.setVisibility(View.GONE);
				binding.suggestionClean.setAlpha(0f);
				binding.suggestionClean.setVisibility(View.VISIBLE);
				binding.suggestionClean.animate().alpha(1.0f).setDuration(300);
				
                // The button panel starts 60 dp below its place and slides up over 600 ms after a
                // 300 ms delay, once the 300 ms fade-in of suggestionClean has finished.
                binding.oneKeySpeedUpP.setTranslationY(DensityUtils.dpToPx(getContext(),60.0f));
                binding.oneKeySpeedUpP.setVisibility(View.VISIBLE);
				binding.oneKeySpeedUpP.animate().translationY(0f).setDuration(600).setStartDelay(300);

                // With nothing found the button is disabled and shows a clean-phone message
                // instead.
                binding.oneKeySpeedUp.setEnabled(totalSize > 0);
                if (totalSize <= 0){
                    binding.oneKeySpeedUp.setText("您的手机很干净");
                }
                break;
            case ADD_CACHE_INDEX: {
				CacheItem tmp = (CacheItem) msg.obj;
				tmp.group = cacheItem;
				scanManager.addAppCache(tmp);
				// Example: items of 1,048,576 and 512 bytes make totalSize and cacheSize
				// 1,049,088; the header and the size text show that running total.
				totalSize += tmp.size;
				
                cacheSize += tmp.size;
                List<Object> tmpList= multiTypeAdapter.getData();
                int index = tmpList.size();
                // Rows are appended at the end, so each appears under whichever header was
                // appended last.
                tmpList.add(tmp);
                multiTypeAdapter.notifyItemInserted(index);
                binding.scanningText.setText("正在扫描：" + tmp.label);
                
                
                cacheItem.totalSize.set(cacheSize);
                binding.unit.setText(FileSizeFormatter.getSizeUnit(totalSize));
                binding.size.setText(FileSizeFormatter.formatSize(totalSize, false));
			}
            	break;
            case ADD_FILE_CACHE_INDEX:
                CacheItem fileTmp = (CacheItem) msg.obj;
                // Leftover-file rows belong to the uninstall group and add to uninstallSize as
                // well as the overall total.
                fileTmp.group = uninstallItem;
    			scanManager.addFileCache(fileTmp);
                uninstallSize += fileTmp.size;
                totalSize += fileTmp.size;
                
              
                List<Object> tmpList = multiTypeAdapter.getData();
                int index = tmpList.size();
                tmpList.add(fileTmp);
                multiTypeAdapter.notifyItemInserted(index);
                binding.scanningText.setText("正在扫描：" + fileTmp.path);
                
                
                uninstallItem.totalSize.set(uninstallSize);
                binding.unit.setText(FileSizeFormatter.getSizeUnit(totalSize));
                binding.size.setText(FileSizeFormatter.formatSize(totalSize, false));
                break;
            case ADD_UNINSTALLAPK_ITEM:
                List<Object> list= multiTypeAdapter.getData();
                int temp = list.size();
            	// Appends the uninstall header; file rows that arrive after it are listed under
            	// it.
            	list.add(uninstallItem);
                multiTypeAdapter.notifyItemInserted(temp);
                break;
            }
		}
	}

	@Override
	protected ActivityConfig supportStateController(
			View rootView, @Nullable Bundle savedInstanceState) {
		return null;
	}

	@Override
	protected void onShowToUserFirst() {

	}
}
