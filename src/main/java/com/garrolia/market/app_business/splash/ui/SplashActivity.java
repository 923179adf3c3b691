/*
 * Shows the launch splash screen. The activity finishes at once unless it is the task root.
 * Otherwise it shows the splash image through SplashLauncher, starts a countdown tied to the skip
 * button, and creates missing launcher shortcuts. Tapping the image opens the splash target, and
 * tapping skip proceeds. Each tap handler disables its view first, so repeated taps don't run the
 * action twice. The timer is cancelled in onDestroy.
 */
package com.garrolia.market.app_business.splash.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garrolia.analytics.PageStatistics;
import com.garrolia.shortcut.ShortcutHelper;
import com.garrolia.market.R;
import com.garrolia.market.app_business.clean.ui.OneKeyCleanActivity;
import com.garrolia.market.app_business.splash.helper.SplashLauncher;
import com.garrolia.market.component.BaseActivity;
import com.quanevik.appshelf.toast.ClickTrigger;

public class SplashActivity extends BaseActivity {

    private ImageView splashScreen;
    private Button skipButton;

    private SplashLauncher splashPresenter;
    private ClickTrigger shortcutHelper;


    @Override
    public void initViews() {
        splashScreen = (ImageView) findViewById(R.id.splash_screen);
        skipButton = (Button) findViewById(R.id.skipBtn);

        splashScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                splashPresenter.openIntentTarget(SplashActivity.this);
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                // Skip also disables the image, so a later tap on it can't open the target while
                // proceed is under way.
                splashScreen.setEnabled(false);
                splashPresenter.proceed(SplashActivity.this);
            }
        });
    }

    @Override
    public void initParams() {

    }


    @Override
    public void onBackPressed() {
        // Back is handed to the ClickTrigger instead of the default finish.
        shortcutHelper.trigger(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is not the task root, it finishes before setContentView and
        // splashPresenter stays null. The null check in onDestroy covers that case.
        if (!isTaskRoot()) {
            finish();
            return;
        } else {
            setContentView(R.layout.app_splash);
            splashPresenter = new SplashLauncher();
            shortcutHelper = new ClickTrigger(false);

            splashPresenter.showSplashImage(this, splashScreen);
            splashPresenter.startCountdown(this, 6, skipButton);

            // Each shortcut is created only if its check reports it missing, so relaunching the
            // app does not add duplicates.
            if (!ShortcutHelper.isShortcutCreated(this)) {
                ShortcutHelper.createDeviceShortcut(this);
            }
            boolean shortcutCreated = ShortcutHelper.isShortcutCreated(this, getString(R.string.one_key_clean));
            if (!shortcutCreated) {
                ShortcutHelper.createShortcut(this, getString(R.string.one_key_clean), R.mipmap.shortcut_clean, OneKeyCleanActivity.class);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // splashPresenter is null when onCreate finished early, so the timer is cancelled only if
        // one was set up.
        if (splashPresenter != null) {
            splashPresenter.cancelTimer();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        PageStatistics.onPageEnd(this, "闪屏页");
        super.onPause();
    }

    @Override
    protected void onResume() {
        PageStatistics.onPageStart(this, "闪屏页");
        super.onResume();
    }

}
