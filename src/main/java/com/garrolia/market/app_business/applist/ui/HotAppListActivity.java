/*
 * Hosts a CategoryAppListFragment below a toolbar and lets the user switch category from a popup.
 * initViews gives the fragment the intent's extras as its arguments and places it in the
 * container. initEvents requests the hot titles, and only a successful response builds the
 * CategoryPopup anchored to the toolbar. Until then the menu action shows a toast instead. Picking
 * a category sets the toolbar title and calls selectCategory on the fragment.
 */
package com.garrolia.market.app_business.applist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.garrolia.market.R;
import com.garrolia.market.auth.ApiSubscriber;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.BaseRxActivity;
import com.garrolia.market.databinding.ActivityHotListBinding;
import com.garrolia.market.entries.HotTitleBean;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.rx.RxViews;
import com.garrolia.market.rx.SchedulerTransformers;
import com.garrolia.market.app_business.app_category.model.EmptyPlaceholder;
import com.quanevik.appshelf.components.activities.ActivityHelper;
import com.quanevik.appshelf.ui.AdapterHelper;

import java.util.Map;

import retrofit2.Response;

import rx.functions.Action1;

public class HotAppListActivity extends BaseRxActivity implements CategoryPopup.OnCategorySelectListener {
    private ActivityHotListBinding binding;
    private CategoryAppListFragment listFragment;
    private CategoryPopup titleManager;
    /**
     * This activity, set in onCreate. The popup and the toast use it from callbacks.
     */
    private Context context;

    /**
     * "key" (source id), "key2" (type) and "title" go into the extras. initViews passes them on
     * as the fragment's arguments.
     */
    public static void start(Context context, String title, int sourceId, int type) {
        Bundle param = new Bundle();
        param.putInt("key", sourceId);
        param.putInt("key2", type);
        param.putString("title", title);
        // The tag is AppListFragment's class name. initViews uses it as the fragment-manager tag
        // when it shows the CategoryAppListFragment.
        String tag = AppListFragment.class.getName();
        Intent intent = new Intent(context, HotAppListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("pageTag", tag);
        intent.putExtras(param);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, IntentData.AppListIntentData data) {
        // Takes the source id and type from the intent data and forwards them.
        HotAppListActivity.start(context, title, data.sourceId, data.type);
    }

    public void showFragment(Fragment fragment, String tag) {
        // commitAllowingStateLoss lets the replace go through even after the activity state is
        // saved, at the cost of the change possibly being missing after a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCategorySelected(HotTitleBean.TitleBean title) {
        // The toolbar title changes even when the same category is picked again, while the
        // fragment ignores a repeated id.
        getSupportActionBar().setTitle(title.title);
        listFragment.selectCategory(title.id, title.title);
    }

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String pageTag = intent.getStringExtra("pageTag");
        getSupportActionBar().setTitle(title);
        listFragment = new CategoryAppListFragment();
        // The fragment receives the whole extras bundle, including "key", "key2" and "title", as
        // its arguments.
        listFragment.setArguments(intent.getExtras());
        showFragment(listFragment, pageTag);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        Map<String, String> params = RequestParams.getRequestParams();
        AppContext.service().getHotTitles(params)
                .compose(bindToLifecycle())
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ApiSubscriber<HotTitleBean>() {
                    @Override
                    public void onSuccess(HotTitleBean t) {
                        // The popup is created only here. A failed request leaves titleManager
                        // null, and the menu action then falls back to the toast.
                        titleManager = new CategoryPopup(context, findViewById(R.id.toolbar));
                        titleManager.setOnCategorySelectListener(HotAppListActivity.this);
                        titleManager.setData(t.dataList);
                    }

                    @Override
                    public void onHttpError(Response response) {
                    }
                });
    }

    protected AdapterHelper.Provider createAdapter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout is inflated as a binding, and an EmptyPlaceholder is set as its category.
        this.binding = (ActivityHotListBinding) this.inflateBinding(R.layout.activity_hot_list);
        this.setContentBinding(binding);
        EmptyPlaceholder category = new EmptyPlaceholder();
        binding.setCategory(category);
        ActivityHelper.applyWindowStyle(this, 1, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        MenuItem menuItem = menu.findItem(R.id.menu);
        menuItem.setActionView(R.layout.menu_item_view_more);
        // The click listener is attached to the custom action view set just above, so it has to
        // come after setActionView.
        RxViews.subscribeClicks(MenuItemCompat.getActionView(menuItem), new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // titleManager is null until the hot-titles request has succeeded.
                if (titleManager != null) {
                    titleManager.show();
                } else {
                    Toast.makeText(context, "未获取到榜单！！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Returning true makes the menu show.
        return true;
    }
}
