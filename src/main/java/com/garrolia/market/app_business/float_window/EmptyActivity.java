/*
 * Starts an activity that finishes as soon as it is created, with both transition animations set
 * to 0 so the switch is not visible.
 */
package com.garrolia.market.app_business.float_window;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EmptyActivity extends Activity {
    public static void launch(Activity activity){
        activity.startActivity(new Intent(activity, EmptyActivity.class));
        activity.overridePendingTransition(0,0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
