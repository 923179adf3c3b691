package com.garrolia.market.account;

import static com.garrolia.market.account.UpgradesTest.clickMenu;
import static com.garrolia.market.account.UpgradesTest.confirm;
import static com.garrolia.market.account.UpgradesTest.dialogWith;
import static com.garrolia.market.account.UpgradesTest.home;
import static com.garrolia.market.account.UpgradesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garrolia.market.R;
import com.garrolia.market.app.AppSettings;
import com.garrolia.market.auth.AuthManager;
import com.garrolia.market.auth.DeviceInfo;
import com.garrolia.market.testing.AppRun;
import com.igexin.sdk.PushManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import marketserver.MarketServer;

/** System manager login, settings, feedback and device token, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    @After
    public void freshProcess() {
        // settings and the signed-in user are read once per process; each test's process reads its own
        AppRun.reset(AppSettings.class);
        AppRun.reset(AuthManager.class);
    }

    @Test
    public void loginShowsTheSignedInUserAndLogoutClearsIt() {
        Activity sys = clickMenu(home(), R.id.download_manager);
        TextView name = sys.findViewById(R.id.loginName);
        View logout = sys.findViewById(R.id.logOut);
        assertEquals("Log in", name.getText().toString());
        assertEquals(View.GONE, logout.getVisibility());

        sys.findViewById(R.id.user_header).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.loginBtn).performClick();
        AppRun.waitFor("the signed-in user", 10000, () -> name.getText().toString().startsWith("QQ user "));
        assertEquals(View.VISIBLE, logout.getVisibility());
        assertFalse(login.isShowing());

        logout.performClick();
        confirm(dialogWith("Log out"));
        AppRun.waitFor("the logged-out header", 10000, () -> name.getText().toString().equals("Log in"));
        assertEquals(View.GONE, logout.getVisibility());
    }

    @Test
    public void settingsToggleSurvivesARestart() {
        Activity sys = clickMenu(home(), R.id.download_manager);
        Activity settings = clickMenu(sys, R.id.setting);
        CheckBox noImages = checkBox(row(settings, "No-image mode"));
        assertFalse(noImages.isChecked());
        noImages.performClick();
        assertFalse(AppSettings.getInstance().isLoadNetPic());
        // scrolled away and back, its row is bound again and keeps the new state
        row(settings, "Feedback");
        ((RecyclerView) settings.findViewById(R.id.recycleView)).scrollToPosition(0);
        AppRun.idle();
        assertTrue(checkBox(row(settings, "No-image mode")).isChecked());
        assertFalse(AppSettings.getInstance().isLoadNetPic());
        settings.finish();

        AppRun.reset(AppSettings.class);
        AppRun.sleep(800); // the menu takes one tap in 700 ms
        Activity again = clickMenu(sys, R.id.setting);
        assertTrue(checkBox(row(again, "No-image mode")).isChecked());
        assertFalse(AppSettings.getInstance().isLoadNetPic());
    }

    @Test
    public void feedbackNeedsAdviceAndAGoodContact() {
        Activity settings = clickMenu(clickMenu(home(), R.id.download_manager), R.id.setting);
        row(settings, "Feedback").performClick();
        Activity feedback = AppRun.follow(settings);
        EditText advice = feedback.findViewById(R.id.advice);
        EditText contact = feedback.findViewById(R.id.contact_way);
        View submit = ((ViewGroup) contact.getParent()).getChildAt(3);
        String text = "More puzzle games please " + System.nanoTime();

        // no advice: nothing to send
        assertFalse(submit.isEnabled());
        // nor blank advice
        advice.setText("   ");
        assertFalse(submit.isEnabled());

        advice.setText(text);
        contact.setText("not a contact");
        submit.performClick();
        assertEquals(feedback.getString(R.string.bad_format), ShadowToast.getTextOfLatestToast());
        assertEquals("", contact.getText().toString());

        contact.setText("13800138000");
        submit.performClick();
        dialogWith("Submitted, thank you");
        List<Map<String, String>> sent = MarketServer.suggestions().stream()
                .filter(s -> text.equals(s.get("suggestion"))).collect(Collectors.toList());
        assertEquals(1, sent.size());
        assertEquals("13800138000", sent.get(0).get("phone_number"));
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestGoesThrough() throws IOException {
        // from the first start the app fetches the device's token (it asks on its first 401), and the
        // push client id it sends then lands under the token's device
        PushManager.deliverClientId("cid-29");
        Activity home = home();
        AuthManager auth = AuthManager.getInstance();
        AppRun.waitFor("a device token", 10000, () -> !TextUtils.isEmpty(auth.getCachedToken()));
        AppRun.waitFor("the client id under this device", 15000,
                () -> "cid-29".equals(MarketServer.hwTokens().get(DeviceInfo.getDeviceId())));
        String old = auth.getCachedToken();
        MarketServer.expireTokens();

        // the system manager's hot games are asked for with the expired token
        Activity sys = clickMenu(home, R.id.download_manager);
        RecyclerView hot = sys.findViewById(R.id.hot_game_list);
        AppRun.waitFor("the hot games", 15000, () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        // other requests that met the expired token renew it as well: the app settles on one
        AppRun.waitFor("the renewed token", 15000, () -> !TextUtils.isEmpty(auth.getCachedToken()));
        assertNotEquals(old, auth.getCachedToken());
        assertEquals(200, status(auth.getCachedToken()));
        assertEquals(401, status(old));
    }

    /** The server's answer to a request that carries the token. */
    private static int status(String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().baseUrl() + "game/recom/hot").openConnection();
        c.setRequestProperty("token", token);
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    static CheckBox checkBox(View row) {
        if (row instanceof CheckBox) {
            return (CheckBox) row;
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                CheckBox c = checkBox(((ViewGroup) row).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }
}
