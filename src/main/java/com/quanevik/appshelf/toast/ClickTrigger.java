package com.quanevik.appshelf.toast;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import com.quanevik.appshelf.R;

/**
 * Press back twice to leave: the first press shows a hint, a second one within two seconds
 * finishes the activity.
 */
public class ClickTrigger {

    private static final long INTERVAL = 2000;

    private final boolean killProcess;
    private long lastClick;

    /**
     * @param killProcess also end the process after finishing
     */
    public ClickTrigger(boolean killProcess) {
        this.killProcess = killProcess;
    }

    public void trigger(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL) {
            lastClick = 0;
            activity.finish();
            if (killProcess) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else {
            lastClick = now;
            Toast.makeText(activity, R.string.click_again_to_exit, Toast.LENGTH_SHORT).show();
        }
    }
}
