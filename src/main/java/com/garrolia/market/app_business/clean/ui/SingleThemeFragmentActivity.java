/*
 * Hosts one fragment, chosen by class name, inside a toolbar layout, optionally under a theme the
 * caller gives. The start methods pack the title, class name and tag, plus any caller arguments,
 * into the launching intent. onCreate applies the theme; initViews reads the extras back, sets the
 * title and puts an instance of the named fragment in the content area. The theme field set in
 * onCreate also picks the back arrow in initParams.
 */
package com.garrolia.market.app_business.clean.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.garrolia.market.R;
import com.garrolia.market.component.BaseActivity;
import com.quanevik.appshelf.components.activities.ActivityHelper;
import com.quanevik.appshelf.ui.config.ActivityConfig;

public class SingleThemeFragmentActivity extends BaseActivity
{

    /**
     * Launches without a theme, so theme reads as -1 and the activity keeps its default theme and
     * plain back icon.
     */
    public static void start( Context context, Bundle args, String pageTitle, String fragmentClass, String pageId )
    {
        Intent intent = new Intent( context, SingleThemeFragmentActivity.class );
        intent.putExtra( "pageTitle", pageTitle );
        intent.putExtra( "pageClassName", fragmentClass );
        intent.putExtra( "pageTag", pageId );
        if( null != args )
        {
            // args are added after the three keys, so an argument with the same key name replaces
            // them.
            intent.putExtras( args );
        }
        context.startActivity( intent );
    }

    /**
     * Same as the other start, but also stores a style resource id under "theme".
     */
    public static void start( Context context, Bundle args, String pageTitle, String fragmentClass, String pageId, int theme )
    {
        Intent intent = new Intent( context, SingleThemeFragmentActivity.class );
        intent.putExtra( "pageTitle", pageTitle );
        intent.putExtra( "pageClassName", fragmentClass );
        intent.putExtra( "pageTag", pageId );
        intent.putExtra( "theme", theme );
        if( null != args )
        {
            intent.putExtras( args );
        }
        context.startActivity( intent );
    }

    public void replaceFragment( Fragment fragment, String tag )
    {
        // commitAllowingStateLoss lets the swap go through even after state has been saved, at the
        // cost of the change not being kept if the activity is restored.
        getFragmentManager().beginTransaction().replace( android.R.id.content, fragment, tag ).commitAllowingStateLoss();
    }

    public void replaceFragment( android.support.v4.app.Fragment fragment, String tag )
    {
        getSupportFragmentManager().beginTransaction().replace( android.R.id.content, fragment, tag ).commitAllowingStateLoss();
    }

    /**
     * 加载界面
     */
    @Override
    public void initViews()
    {

        Intent intent = getIntent();
        // Every extra, including pageTitle, pageClassName and pageTag, becomes part of the
        // fragment's arguments.
        Bundle args = intent.getExtras();
        String pageTitle = intent.getStringExtra( "pageTitle" );
        String pageClassName = intent.getStringExtra( "pageClassName" );
        String pageTag = intent.getStringExtra( "pageTag" );
        setTitle( pageTitle );
        try
        {
            // The class is tried first as a support fragment. If that throws a RuntimeException,
            // the same class name is instantiated as a framework Fragment.
            replaceFragment( android.support.v4.app.Fragment.instantiate( this, pageClassName, args ), pageTag );
        }
        catch ( RuntimeException e )
        {
            replaceFragment( Fragment.instantiate( this, pageClassName, args ), pageTag );
        }
    }

    @Override
    public void initParams()
    {
        // The toolbar layout has to be attached before findViewById can find R.id.toolbar.
        ActivityHelper.attachLayout( this, R.layout.navigation_theme_header_layout );
        setSupportActionBar( ( Toolbar ) findViewById( R.id.toolbar ) );
        ActionBar actionBar = getSupportActionBar();
        // assert is normally off on Android, so a missing action bar would fail on the next line
        // instead.
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled( true );
        // Any supplied theme gets the black back arrow; -1 means no theme was given.
        if( theme!=-1 )
        {
            actionBar.setHomeAsUpIndicator( R.mipmap.black_back );
        }
        else
        {
            actionBar.setHomeAsUpIndicator( R.mipmap.back );
        }
    }

    @Override
    protected ActivityConfig getBarConfig()
    {
        return null;
    }

    private int theme;
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // -1 marks a launch without a theme extra.
        theme = getIntent().getIntExtra( "theme", -1 );
        // setTheme has to come before super.onCreate to take effect on views created there. The
        // field also chooses the back icon in initParams.
        if( theme != -1 )
        {
            setTheme( theme );
        }
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_clean_theme );
    }
}
