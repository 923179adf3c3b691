package com.garrolia.market.slice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.garrolia.market.app_business.splash.ui.SplashActivity;
import com.garrolia.market.testing.AppRun;
import com.quanevik.appshelf.components.view.RotateLoading;
import com.quanevik.appshelf.net.NetworkUtils;
import com.quanevik.appshelf.text.TextValidator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The appshelf library on the app's launcher screen (a BaseAppActivity), and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AppShelfTest {

    @Test
    public void theLoadingDialogShowsOverTheScreenAndHidesAgain() {
        SplashActivity splash = AppRun.launch(SplashActivity.class, null);
        splash.showLoading(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RotateLoading spinner = AppRun.find(dialog.getWindow().getDecorView(), RotateLoading.class);
        assertTrue(dialog.isShowing() && spinner.isLoading() && spinner.getVisibility() == View.VISIBLE);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        splash.dismissLoading();
        assertFalse(dialog.isShowing() || spinner.isLoading() || spinner.getVisibility() == View.VISIBLE);

        splash.showLoading(true);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing() && spinner.isLoading());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing() || spinner.isLoading());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
        SplashActivity splash = AppRun.launch(SplashActivity.class, null);
        splash.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void networkTypesFollowTheActiveNetwork() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        lte.setSubtype(TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        NetworkInfo[] networks = {
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
                lte,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED),
                null};
        StringBuilder seen = new StringBuilder();
        for (NetworkInfo network : networks) {
            shadowOf(cm).setActiveNetworkInfo(network);
            seen.append(NetworkUtils.getNetworkType(RuntimeEnvironment.getApplication())).append(' ')
                    .append(NetworkUtils.getNetType(RuntimeEnvironment.getApplication())).append(';');
        }
        assertEquals("1 wifi;0 LTE;-1 none;-1 none;", seen.toString());
    }

    @Test
    public void contactsAreAMobileNumberOrAnEmailAddress() {
        assertTrue(TextValidator.matchesPrimaryFormat("13812345678"));
        for (String notMobile : new String[]{"23812345678", null}) {
            assertFalse(notMobile, TextValidator.matchesPrimaryFormat(notMobile));
        }
        assertTrue(TextValidator.matchesSecondaryFormat("first.last+tag@mail.example.org"));
        for (String notEmail : new String[]{"user@localhost", null}) {
            assertFalse(notEmail, TextValidator.matchesSecondaryFormat(notEmail));
        }
    }
}
