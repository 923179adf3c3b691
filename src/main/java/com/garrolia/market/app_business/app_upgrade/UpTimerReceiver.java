/*
 * Broadcast receiver for the upgrade timer alarm; on the matching action it runs the background
 * upgrade check and notification.
 */
package com.garrolia.market.app_business.app_upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpTimerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action string must equal the one set in UpgradeReminder.scheduleNextCheck, or the
        // alarm fires without effect.
        if(intent.getAction().equals("com.garrolia.market.up.timer.action")) {
            UpgradeReminder.checkUpdateAndNotify(context);
        }
    }
}
