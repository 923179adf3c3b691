/*
 * Runs a one-tap memory clean without showing a screen of its own. onCreate shows a floating
 * cleaner toast and starts a RunningAppsLoadTask that only sums memory into pendingCleanSize. It
 * then kills background processes and finishes at once. Five seconds later showTipsRunnable fills
 * the tips toast with the summed size, shows it and dismisses the cleaner. The static sCleaning
 * flag blocks a second run until the tips toast hides.
 */
package com.garrolia.market.app_business.clean.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garrolia.d.FileSizeFormatter;
import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.dao.ProcessKiller;
import com.garrolia.market.app_business.clean.dao.RunningAppsLoadTask;
import com.garrolia.market.databinding.CleanTipsBinding;
import com.garrolia.market.view.ToastBuilder;

public class OneKeyCleanActivity extends AppCompatActivity implements ToastBuilder.ToastListener
{
    private FloatingToast cleaner;
    private static boolean sCleaning;
    private ToastBuilder tipsToast;
    /**
     * Static and shared by the anonymous task and the runnable. It is reset to zero once the tips
     * are shown.
     */
    private static long pendingCleanSize;
    /**
     * Created on the main thread, so the delayed runnable still runs there after the activity has
     * finished.
     */
    private Handler handler = new Handler();
    private Runnable showTipsRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            TextView cleanCount = ( TextView ) tipsToast.view.findViewById( R.id.cleanCount );
            TextView deepCleanButton = ( TextView ) tipsToast.view.findViewById( R.id.deep_clean );
            cleanCount.setText( getString( R.string.clean_tips, FileSizeFormatter.formatSize( pendingCleanSize, true ) ) );
            deepCleanButton.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    // Deep clean opens RubbishCleanFragment and closes the tips toast early.
                    RubbishCleanFragment.start( OneKeyCleanActivity.this );
                    tipsToast.dismiss();
                }
            } );
            tipsToast.show();
            pendingCleanSize = 0;
            cleaner.dismiss();
        }
    };

    private ToastBuilder createToast()
    {
        // The tips toast lasts 5000 ms and uses the full width and three quarters of the screen
        // height, e.g. 1440 px on a 1920 px display. This activity is its listener, so hiding the
        // toast clears sCleaning.
        tipsToast = ToastBuilder.create( this, ( ( CleanTipsBinding ) DataBindingUtil.inflate( LayoutInflater.from( this ), R.layout.clean_tips, null, false ) ).getRoot() )
                .setDuration( 5000 )
                .setAnimationStyle( R.style.CleanToastAnimation )
                .setSize( ToastBuilder.getDisplayMetrics( this ).widthPixels, ToastBuilder
                        .getDisplayMetrics( this ).heightPixels * 3 / 4 );
        tipsToast.setToastListener( this );
        return tipsToast;
    }

    private void startScan()
    {
        // Null binding and adapter are passed because onProgressUpdate is overridden. It adds each
        // byte delta to pendingCleanSize on the UI thread and leaves the list and totalSize
        // untouched.
        RunningAppsLoadTask task = new RunningAppsLoadTask( null, null )
        {
            @Override
            protected void onProgressUpdate( Object... values )
            {
                pendingCleanSize += ( long ) values[1];
            }
        };
        task.execute();
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // While a run is still in progress, this launch ends at once with a waiting toast.
        if ( sCleaning )
        {
            this.finish();
            Toast.makeText( this, getString( R.string.waiting ), Toast.LENGTH_SHORT ).show();
        }
        else
        {
            sCleaning = true;
            cleaner = new FloatingToast( this );
            cleaner.show();
            tipsToast = createToast();
            startScan();
            // The scan runs on its worker thread while processes are killed here, so the total
            // shown is whatever the scan reported before the runnable fires.
            ProcessKiller.killAllBackground( this );
            handler.postDelayed( showTipsRunnable, 5000 );
            this.finish();
        }
    }

    @Override
    public void onToastShow( View view )
    {
    }

    @Override
    public void onToastHide( View view )
    {
        sCleaning = false;
    }
}
