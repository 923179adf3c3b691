/*
 * Hosts two auto-start list pages in a tabbed ViewPager: one AutoStartListFragment for
 * AUTO_START_TYPE and one for PRESET_APP_TYPE. start opens this fragment by class name inside
 * SingleThemeFragmentActivity, and onCreateContentView inflates the layout and then calls
 * setupViewPager. setupViewPager wires binding.pager and binding.tabs, so it must run after
 * binding is set.
 */
package com.garrolia.market.app_business.clean.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.market.R;
import com.garrolia.market.component.BaseLifecycleFragment;
import com.garrolia.market.app_business.clean.adapter.CleanPagerAdapter;
import com.garrolia.market.databinding.FragmentSelfStartManageBinding;
import com.quanevik.appshelf.components.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoStartManageFragment extends BaseLifecycleFragment{
    private CleanPagerAdapter pagerAdapter;
    private FragmentSelfStartManageBinding binding;
    private List<Fragment> fragments = new ArrayList<>();
	
	public static void start(Context context){
		final String name = AutoStartManageFragment.class.getName();
        // The class name is passed twice, together with the auto_boot title and AppTheme, so the
        // host activity can create this fragment.
        SingleThemeFragmentActivity.start(context, null , context.getString(R.string.auto_boot), name, name, R.style.AppTheme);
	}

    private void initTabs() {
        binding.tabs.setShouldExpand(true);
        binding.tabs.setTextSize(DensityUtils.spToPx(getContext(), 16.0F));
        binding.tabs.setTextColorResource(R.color.app_text_primary_color);
        binding.tabs.setSelectedTextColor(R.color.text_blue);
    }
    
    public void setupViewPager() {
        // Page order here sets the tab order: auto-start apps first, preset apps second.
        fragments.add(AutoStartListFragment.newInstance(AutoStartListFragment.AUTO_START_TYPE));
        fragments.add(AutoStartListFragment.newInstance(AutoStartListFragment.PRESET_APP_TYPE));

        pagerAdapter = new CleanPagerAdapter(getContext().getSupportFragmentManager(),getContext(),fragments);
        binding.pager.setAdapter(pagerAdapter);
        // The tab strip is bound to the pager before initTabs styles it.
        binding.tabs.setViewPager(binding.pager);
        initTabs();
    }
	
    @Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_self_start_manage, container, false);

        setupViewPager();

        return binding.getRoot();
	}
}
