/*
 * Shows user apps and system apps on two pager tabs and uninstalls the apps checked on the visible
 * tab. Each tab's AppManageFragment reports its checked list through onSelectionChanged.
 * updateButton keeps that list and its summary text per tab, and onPageSelected restores the right
 * text when the tab changes. With root, a click uninstalls one app at a time through
 * uninstallNext. Without root, user apps go to the system uninstaller and system apps get a tips
 * dialog. Tab 0 is user apps and tab 1 is system apps throughout.
 */
package com.garrolia.market.app_business.clean.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garrolia.d.ApkInstaller;
import com.garrolia.d.FileSizeFormatter;
import com.garrolia.d.SystemUtils;
import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.action.UninstallController;
import com.garrolia.market.app_business.clean.adapter.CleanPagerAdapter;
import com.garrolia.market.component.BaseLifecycleFragment;
import com.garrolia.market.databinding.AppManageBinding;
import com.garrolia.market.entries.UninstallAppInfo;
import com.quanevik.appshelf.components.utils.DensityUtils;
import com.quanevik.appshelf.components.util.ShellUtils;

import android.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

public class UninstallManagerFragment extends BaseLifecycleFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, UninstallController.SelectionCallback
{
    /**
     * Assigned in onCreateContentView and cleared in onDestroyView; holds the most recently
     * created view's fragment.
     */
    public static UninstallManagerFragment instance;

    /**
     * Returns null before the first view is created or after the latest one is destroyed.
     */
    public static UninstallManagerFragment getInstance()
    {
        return instance;
    }


    /**
     * Set only by onPageSelected, so it stays 0 until the user changes tab.
     */
    private int currentTab;
    public AppManageBinding binding;
    private CleanPagerAdapter pagerAdapter;
    private ArrayList<UninstallAppInfo> systemApps;
    private ArrayList<UninstallAppInfo> userApps;
    /**
     * Button text for each tab. Null means nothing is selected on that tab and the button is
     * disabled.
     */
    private String systemTabTips, userTabTips;
    private Dialog tipsDialog;
    private SweetAlertDialog uninstallDialog;
    private List<Fragment> fragments = new ArrayList<>();

    public static void start( Context context )
    {
        String tag = UninstallManagerFragment.class.getName();
        // The class name is used as both fragment class and tag. AppTheme is passed as the theme,
        // so the host shows the black back arrow.
        SingleThemeFragmentActivity.start( context, null, context.getString( R.string.app_uninstall_manager ), tag, tag, R.style.AppTheme );
    }

    /**
     * The caller has already taken appInfo off rest. Example with A, B and C selected: the click
     * removes A, leaving [B, C]. A finishes, the button shows 2 apps and B is removed. B finishes,
     * the button shows 1 and C is removed. C finishes with rest empty, so the dialog turns to
     * success.
     */
    private void uninstallNext( final UninstallAppInfo appInfo, final ArrayList<UninstallAppInfo> rest )
    {
        ApkInstaller.uninstallAsync( getContext(), appInfo.pkgName, new ApkInstaller.InstallCallback()
        {
            @Override
            public void onStart( String pkgName )
            {
            }

            @Override
            public void onFinish( String pkgName, boolean success )
            {
                // The title is rewritten for each app, so only the latest result stays visible.
                uninstallDialog.setTitleText( success ? appInfo.appName + " 卸载成功" : appInfo.appName + " 卸载失败" );
                if ( rest.size() == 0 )
                {
                    // Clears the stored text of the tab that was active when the click happened,
                    // according to currentTab.
                    if ( currentTab == 0 )
                        userTabTips = null;
                    else
                        systemTabTips = null;
                    uninstallDialog.setTitleText( "卸载完成" ).setConfirmText( getContext().getString( R.string.dialog_btn_ok ) ).changeAlertType( SweetAlertDialog.SUCCESS_TYPE );
                    uninstallDialog.setConfirmClickListener( new SweetAlertDialog.OnSweetClickListener()
                    {
                        @Override
                        public void onClick( SweetAlertDialog sweetAlertDialog )
                        {
                            // The button is disabled only when the user confirms the final dialog.
                            disableButton();
                            uninstallDialog.dismiss();
                        }
                    } );
                }
                else
                {
                    // The count and size shown include the app about to go next, because
                    // updateButton runs before remove(0).
                    updateButton( rest );
                    uninstallNext( rest.remove( 0 ), rest );
                }
            }
        } );
    }

    private void setupViewPager()
    {
        fragments.clear();
        fragments.add( AppManageFragment.newInstance( 0 ) );
        fragments.add( AppManageFragment.newInstance( 1 ) );
        // The adapter gets the two tab fragments in order, so a pager index equals the list index
        // that onClick uses.
        pagerAdapter = new CleanPagerAdapter( getContext().getSupportFragmentManager(), getContext(), fragments );
        binding.viewPager.setAdapter( pagerAdapter );
        binding.tabs.setViewPager( binding.viewPager );
        binding.tabs.setOnPageChangeListener( this );
        setupTabStrip();
    }

    /**
     * Sums pkgSize over the selection, e.g. 10 MB and 5 MB give 15 MB with a count of 2. It keeps
     * the list object itself, so later removals in onClick and uninstallNext change the same list
     * the tab reported. The tab is read from the pager's current item, not from currentTab.
     */
    private void updateButton( ArrayList<UninstallAppInfo> apps )
    {
        long size = 0;
        if ( apps.size() != 0 )
        {
            for ( UninstallAppInfo app : apps )
                size += app.pkgSize;
        }

        if ( apps.size() > 0 )
        {
            binding.uninstallButton.setEnabled( true );
            binding.uninstallButton.setBackgroundResource( R.drawable.cb_checked_true );
            String tips = getString( R.string.uninstall_tips, apps.size(), FileSizeFormatter.formatSize( size, true ) );
            if ( binding.viewPager.getCurrentItem() == 0 )
            {
                userTabTips = tips;
                this.userApps = apps;
            }
            else
            {
                systemTabTips = tips;
                this.systemApps = apps;
            }
            binding.uninstallButton.setText( tips );
        }
        else
        {
            if ( binding.viewPager.getCurrentItem() == 0 )
            {
                userTabTips = null;
            }
            else
            {
                systemTabTips = null;
            }
            disableButton();
        }
    }

    private void setupTabStrip()
    {
        binding.tabs.setShouldExpand( true );
        binding.tabs.setTextSize( DensityUtils.spToPx( getContext(), 16 ) );
        binding.tabs.setTextColorResource( R.color.app_text_primary_color );
        binding.tabs.setSelectedTextColor( R.color.text_blue );
    }

    /**
     * Built on first use and then reused; its confirm button only dismisses it.
     */
    private Dialog getTipsDialog()
    {
        if ( tipsDialog == null )
        {
            tipsDialog = new Dialog( getContext(), R.style.Dialog );
            View view = LayoutInflater.from( getContext() ).inflate( R.layout.dialog_uninstall, null, false );
            view.findViewById( R.id.sure ).setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    tipsDialog.dismiss();
                }
            } );
            tipsDialog.setContentView( view );
        }
        return tipsDialog;
    }

    private void disableButton()
    {
        binding.uninstallButton.setEnabled( false );
        binding.uninstallButton.setText( R.string.uninstall_tips1 );
        binding.uninstallButton.setBackgroundResource( R.drawable.cb_checked_false );
    }

    @Override
    public void onSelectionChanged( ArrayList<UninstallAppInfo> apps )
    {
        updateButton( apps );
    }

    /**
     * The button is enabled only after updateButton has stored a non-empty list for the visible
     * tab, and that list is what gets uninstalled here.
     */
    @Override
    public void onClick( View v )
    {
        //卸载按钮
        if ( ShellUtils.isRootAvailable() )
        {
            uninstallDialog = new SweetAlertDialog( getContext(), SweetAlertDialog.PROGRESS_TYPE );
            uninstallDialog.setCancelable( false );
            uninstallDialog.show();

            // remove(0) hands the first app to uninstallNext and leaves the rest in the same list.
            if ( currentTab == 0 )
                uninstallNext( userApps.remove( 0 ), userApps );
            else
                uninstallNext( systemApps.remove( 0 ), systemApps );
        }
        else if ( currentTab == 0 )
        {
            //未root，逐个调用普通卸载
            for ( UninstallAppInfo app : userApps )
            {
                // Each app is unchecked and the list cleared, so the adapter refresh shows nothing
                // selected. Results from the system uninstaller are not awaited.
                app.isChecked = false;
                SystemUtils.uninstallPackage( getContext(), app.pkgName );
            }
            userApps.clear();
            userTabTips = null;
            ( ( AppManageFragment ) fragments.get( 0 ) ).getAdapter().notifyDataSetChanged();
            disableButton();
        }
        else
        {
            //未root，提示用户root后才能卸载
            getTipsDialog().show();
        }
    }

    @Override
    public View onCreateContentView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Set first, so other code can reach this fragment for as long as its view exists.
        instance = this;
        binding = DataBindingUtil.inflate( inflater, R.layout.fragment_app_manage, container, false );

        binding.uninstallButton.setOnClickListener( this );
        // The button starts disabled. onPageSelected runs only on a tab change, so nothing else
        // sets the button for the first tab.
        disableButton();
        //初始化viewpager
        setupViewPager();
        return binding.getRoot();
    }

    @Override
    public void onPageScrollStateChanged( int state )
    {

    }

    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
    {

    }

    @Override
    public void onPageSelected( int position )
    {
        currentTab = position;
        if ( position == 0 )
        {
            if ( userTabTips != null )
            {
                binding.uninstallButton.setEnabled( true );
                binding.uninstallButton.setText( userTabTips );
                binding.uninstallButton.setBackgroundResource( R.drawable.cb_checked_true );
            }
            else
            {
                disableButton();
            }
        }
        else
        {
            if ( systemTabTips != null )
            {
                binding.uninstallButton.setEnabled( true );
                binding.uninstallButton.setText( systemTabTips );
                binding.uninstallButton.setBackgroundResource( R.drawable.cb_checked_true );
            }
            else
            {
                disableButton();
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared only if no newer fragment has taken the slot.
        if ( instance == this )
            instance = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
