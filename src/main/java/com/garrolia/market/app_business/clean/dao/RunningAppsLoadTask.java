/*
 * Measures the private dirty memory of running third-party apps on a background thread and sends
 * each result to the UI as it is found. scanProcesses walks running services first and then
 * running app processes. Two maps group the memory by package, so each package yields one
 * CleanAppItem. The counted set of package:pid keys stops a pid that the service pass already
 * measured from being added again in the process pass. Each measurement goes through
 * publishProgress as (item, bytes); onProgressUpdate inserts or refreshes that item in the
 * adapter's list and adds the bytes to totalSize. When the scan ends, deliverResult hands the list
 * to the binding.
 */
package com.garrolia.market.app_business.clean.dao;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garrolia.d.FileSizeFormatter;
import com.garrolia.market.component.RecyclerAdapter;
import com.garrolia.market.databinding.MemoryCleanBinding;
import com.quanevik.appshelf.components.AppContext2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RunningAppsLoadTask extends AsyncTask<Void, Object, Void>
{
    RecyclerAdapter<CleanAppItem> listAdapter;
    MemoryCleanBinding binding;
    /**
     * Running sum in bytes of every amount published so far. Only onProgressUpdate adds to it, on
     * the UI thread, so a subclass that overrides that method leaves it at zero.
     */
    public long totalSize = 0;

    /**
     * Either argument may be null, as when OneKeyCleanActivity builds the task only to sum sizes.
     * deliverResult checks both, but the default onProgressUpdate uses both, so callers passing
     * nulls must override onProgressUpdate.
     */
    public RunningAppsLoadTask( MemoryCleanBinding binding, RecyclerAdapter<CleanAppItem> listAdapter )
    {
        this.binding = binding;
        this.listAdapter = listAdapter;
    }


    /**
     * Runs on the worker thread through doInBackground and returns null; results leave only
     * through publishProgress.
     */
    protected Void scanProcesses( Void... params )
    {
        Context context = AppContext2.getAppContext();
        ActivityManager activityManager = ( ActivityManager ) context.getSystemService( Context.ACTIVITY_SERVICE );
        PackageManager packageManager = context.getPackageManager();
        // The app's own package is skipped in both passes, so it never lists itself.
        String packgeName = context.getPackageName();
        Map<String, CleanAppItem> services = new HashMap<>();
        // Keys join package and pid, e.g. pid 4321 gives a key ending in ":4321". A failed add
        // means that pid was already measured for that package.
        Set<String> counted = new HashSet<>();
        // Integer.MAX_VALUE asks for every running service rather than a capped count.
        for ( ActivityManager.RunningServiceInfo service : activityManager.getRunningServices( Integer.MAX_VALUE ) )
        {
            String packgeName1 = service.service.getPackageName();
            if ( TextUtils.equals( packgeName1, packgeName ) )
            {
                continue;
            }
            else if ( services.containsKey( packgeName1 ) )
            {
                CleanAppItem item = services.get( packgeName1 );
                // Several services can share one process, so only the first service seen for a
                // given pid adds memory.
                if ( !counted.add( packgeName1 + ":" + service.pid ) )
                    continue;
                // getTotalPrivateDirty reports kilobytes, so multiplying by 1024 gives bytes: 2048
                // kB becomes 2,097,152 bytes. Only this delta is published, so onProgressUpdate
                // adds just this amount to totalSize.
                long temp = activityManager.getProcessMemoryInfo( new int[]{service.pid} )[0].getTotalPrivateDirty() * 1024;
                item.size += temp;
                publishProgress( item, temp );
                continue;
            }
            //只关心app级别的service
            CleanAppItem item = new CleanAppItem( service.process, service.pid, service.uid );
            item.packageName = packgeName1;
            try
            {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo( item.packageName, 0 );
                // System apps are dropped here and never put into services, so a later service of
                // the same package reaches this check again and is dropped again.
                if ( ( applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) != 0 )
                    continue;
                Drawable icon = applicationInfo.loadIcon( packageManager );
                String type = applicationInfo.loadLabel( packageManager ).toString();
                item.icon = icon;
                item.type = type;
            }
            catch ( PackageManager.NameNotFoundException e )
            {
            }
            // If the package lookup failed, the item has no icon or label but is still measured
            // and listed.
            long temp = activityManager.getProcessMemoryInfo( new int[]{service.pid} )[0].getTotalPrivateDirty() * 1024;
            item.size = temp;
            publishProgress( item, temp );
            services.put( packgeName1, item );
            // Recorded after the first measurement, so a second service or an app process with
            // this pid is not counted twice.
            counted.add( packgeName1 + ":" + service.pid );
        }

        Map<String, CleanAppItem> actives = new HashMap<>();
        // Second pass. A process can host several packages through pkgList, and each package is
        // handled on its own.
        for ( ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses() )
        {
            for ( String packgeName1 : process.pkgList )
            {
                if ( TextUtils.equals( packgeName1, packgeName ) )
                {
                    continue;
                }
                else if ( services.containsKey( packgeName1 ) )//某个服务进程
                {
                    CleanAppItem item = services.get( packgeName1 );
                    // This pid's memory was already added in the service pass; counting it again
                    // would double it. Every pid already counted for the package is kept in counted.
                    if ( !counted.add( packgeName1 + ":" + process.pid ) )
                    {
                        continue; //被这个服务进程自已占用了内存
                    }
                    else
                    {//别的app进程
                        long temp = activityManager.getProcessMemoryInfo( new int[]{process.pid} )[0].getTotalPrivateDirty() * 1024;
                        item.size += temp;
                        publishProgress( item, temp );
                        continue;
                    }
                }
                else if ( actives.containsKey( packgeName1 ) )
                {
                    // The package was already seen in this pass, so this process's memory is added
                    // to the existing item.
                    CleanAppItem item = actives.get( packgeName1 );
                    long temp = activityManager.getProcessMemoryInfo( new int[]{process.pid} )[0].getTotalPrivateDirty() * 1024;
                    item.size += temp;
                    publishProgress( item, temp );
                    continue;
                }

                // First process of a package with no running service. It gets a new item, with the
                // same system filter and label lookup as the service pass.
                CleanAppItem item = new CleanAppItem( process.processName, process.pid, process.uid );
                item.packageName = packgeName1;
                try
                {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo( item.packageName, 0 );
                    if ( ( applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) != 0 )
                        continue;
                    Drawable icon = applicationInfo.loadIcon( packageManager );
                    String type = applicationInfo.loadLabel( packageManager ).toString();
                    item.icon = icon;
                    item.type = type;
                }
                catch ( PackageManager.NameNotFoundException e )
                {
                }

                long temp = activityManager.getProcessMemoryInfo( new int[]{process.pid} )[0].getTotalPrivateDirty() * 1024;
                item.size = temp;
                publishProgress( item, temp );
                actives.put( packgeName1, item );
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread after the scan. The null checks cover tasks built without a binding or
     * adapter.
     */
    protected void deliverResult( Void v )
    {
        if ( binding != null && listAdapter != null )
            binding.setApps( listAdapter.getData() );
    }

    @Override
    protected Void doInBackground( Void... params )
    {
        return scanProcesses( params );
    }

    @Override
    protected void onPostExecute( Void v )
    {
        deliverResult( v );
    }

    @Override
    protected void onProgressUpdate( Object... values )
    {
        // values hold the item and then the byte delta, as published by scanProcesses; the long
        // cast unboxes the Long.
        CleanAppItem item = ( CleanAppItem ) values[0];
        long size = ( long ) values[1];
        List<CleanAppItem> apps = listAdapter.getData();
        // indexOf relies on the item's equality. A package already shown is refreshed in place; a
        // new one is appended, so its insert position equals the old list size.
        int index = apps.indexOf( item );
        totalSize += size;
        if ( index != -1 )
        {
            apps.set( index, item );
            listAdapter.notifyItemChanged( index );
        }
        else
        {
            int size1 = apps.size();
            apps.add( item );
            listAdapter.notifyItemInserted( size1 );
        }
        // Shown with one decimal place. Locale.CHINA keeps a dot as the decimal separator whatever
        // the device locale.
        float megas = FileSizeFormatter.toMegabytes( totalSize );
        binding.sizeText.setText( String.format( Locale.CHINA, "%.1f", megas ) );
    }
}
