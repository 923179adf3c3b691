/*
 * Lists the apps of one category, opened through one of three static starters that differ in the
 * extras they set. onCreate reads those extras into fields through readIntent. initViews then
 * titles the action bar, builds a four-column chip grid of sub-entries when a
 * CategoryModel.Category was passed, and always puts a CategoryAppListFragment in the container. A
 * chip tap hands the entry to that fragment, retitles the bar and hides the grid. A menu action,
 * added only when a category exists, toggles the grid's visibility.
 */
package com.garrolia.market.app_business.app_category.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.garrolia.market.R;
import com.garrolia.market.app_business.app_category.adapter.CategoryListAdapter;
import com.garrolia.market.component.BaseActivity;
import com.garrolia.market.databinding.ActivityAppCategoryListBinding;
import com.garrolia.market.entries.CategoryModel;
import com.garrolia.market.rx.RxViews;
import com.quanevik.appshelf.components.activities.ActivityHelper;

import rx.functions.Action1;

/**
 * 游戏类目列表
 */
public class AppCategoryListActivity extends BaseActivity {
    private String categoryId,label;
    private Context activity;
    private CategoryModel.Category category;
    private int type;
    private ActivityAppCategoryListBinding binding;
    private CategoryAppListFragment listFragment;
    /**
     * No label is set, so the title ends in " | 全部". The chip whose id equals categoryId is
     * preselected, which is the leading 全部 chip when the parent's own id is passed.
     */
    public static void startWithCategory(@NonNull Context context, String categoryId, CategoryModel.Category categoryBean) {
        Intent intent = new Intent(context, AppCategoryListActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryBean", categoryBean);
        context.startActivity(intent);
    }

    /**
     * This is the only starter that sets type, to 3. Without categoryBean there is no chip grid or
     * toggle action, and the title is the label alone.
     */
    public static void startWithLabel(@NonNull Context context, @NonNull String categoryname, String categoryId) {
        Intent i = new Intent(context, AppCategoryListActivity.class);
        i.putExtra("categoryId", categoryId);
        i.putExtra("lable", categoryname);
        i.putExtra("type", 3);
        context.startActivity(i);
    }
    /**
     * Carries both the parent category and a sub-entry id, so the grid opens with that entry's
     * chip checked and the title reads "parent label | categoryname".
     */
    public static void startWithCategoryAndLabel(@NonNull Context context, @NonNull String categoryname, String categoryId,CategoryModel.Category categoryBean) {
        Intent i = new Intent(context, AppCategoryListActivity.class);
        i.putExtra("categoryId", categoryId);
        i.putExtra("categoryBean", categoryBean);
        i.putExtra("lable", categoryname);
        context.startActivity(i);
    }
    private void readIntent(){
        Intent intent=getIntent();
        // Keys must match those the starters write, including the spelling "lable". Absent extras
        // leave the fields null, and type defaults to 1.
        categoryId=intent.getStringExtra("categoryId");
        label=intent.getStringExtra("lable");
        category=intent.getParcelableExtra("categoryBean");
        type = intent.getIntExtra("type", 1);
    }
    @NonNull
    private CategoryListAdapter.GridDividerDecoration createDivider() {
        CategoryListAdapter.GridDividerDecoration d=new CategoryListAdapter.GridDividerDecoration();
        d.setDividerColor(getResources().getColor(R.color.home_gray_line));
        // Thickness is in pixels and is passed to GridDividerDecoration unchanged.
        d.setDividerSize(2);
        return d;
    }
    public void showFragment(Fragment fragment){
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).commitAllowingStateLoss();
    }
    @Override
    public void initViews() {
        super.initViews();
        if(category != null) {
            if (TextUtils.isEmpty(label)) getSupportActionBar().setTitle(category.categoryLabel+" | "+"全部");
            else getSupportActionBar().setTitle(category.categoryLabel + " | " + label);
            // categoryId becomes the adapter's selectedId, deciding which chip starts checked.
            CategoryListAdapter adapter=new CategoryListAdapter(activity,category,categoryId);
            adapter.setOnEntryClickListener(new CategoryListAdapter.OnEntryClickListener() {
                @Override
                public void onEntryClicked(CategoryModel.Entry entry) {
                    // listFragment is assigned below. Clicks can only happen after initViews
                    // returns, so it is set by then.
                    listFragment.onEntrySelected(entry);
                    getSupportActionBar().setTitle(category.categoryLabel + " | " + entry.entryLabel);
                    binding.rvCategory.setVisibility(View.GONE);
                }
            });
            // The decoration does not read this span count; it derives its own column count from
            // the parent and first-child widths.
            binding.rvCategory.setLayoutManager(new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL));
            binding.rvCategory.setItemAnimator(new DefaultItemAnimator());
            binding.rvCategory.addItemDecoration(createDivider());
            binding.rvCategory.setAdapter(adapter);
        }else{
            getSupportActionBar().setTitle(label);
        }
        // The fragment starts with the intent's categoryId, label and type. Later chip taps change
        // its category through onEntrySelected instead of creating a new fragment.
        listFragment= CategoryAppListFragment.newInstance(categoryId,label, type);
        showFragment(listFragment);
    }

    @Override
    public void initEvents() {
        super.initEvents();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        binding=(ActivityAppCategoryListBinding) inflateBinding(R.layout.activity_app_category_list);
        // Fills the fields that initViews and onCreateOptionsMenu read.
        readIntent();
        setContentBinding(binding);
        ActivityHelper.applyWindowStyle(this,1, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without a category there is no chip grid to toggle, so the default menu is used.
        if(category==null){
            return super.onCreateOptionsMenu(menu);
        }else{
            getMenuInflater().inflate(R.menu.menu_more, menu);
            MenuItem item=menu.findItem(R.id.menu);
            item.setActionView(R.layout.menu_item_view_more);
            View view = MenuItemCompat.getActionView(item);
            RxViews.subscribeClicks(view, new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if(binding.rvCategory.getVisibility()==View.VISIBLE) {
                        binding.rvCategory.setVisibility(View.GONE);
                    }else {
                        binding.rvCategory.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        return true;
    }
}
