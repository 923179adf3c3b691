package com.garrolia.market.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.dl.statisticalanalysis.TestCase;
import com.garrolia.market.R;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.app_business.sys_manager.ui.SysManagerActivity;
import com.garrolia.market.app_business.test.PushTestGenerator;
import com.garrolia.market.testing.AppRun;
import com.igexin.sdk.PushManager;
import com.quanevik.appshelf.components.AppInfo2;
import com.quanevik.appshelf.util.SharedPrefs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import marketserver.MarketServer;

/** Push through the push stand-in's broadcasts, the debug tools. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void detailPushOpensThatAppsDetailEvenAfterAnotherPushArrives() {
        push("{\"a\":\"Try Jumpy Fox\",\"b\":\"A fox that jumps\",\"f\":{\"intent_type\":1,\"app_id\":1003,"
                + "\"pkg_name\":\"com.example.game3\",\"app_category_id\":103}}");
        // a second push must not take over the first one's target
        push("{\"a\":\"New games\",\"b\":\"A list\",\"f\":{\"intent_type\":2,\"type\":0,\"page_num\":1,\"source_id\":8}}");
        assertEquals(2, notifications().size());
        AppRun.waitFor("the ghost message statistic", 15000,
                () -> MarketServer.eventLogs().toString().contains("Try Jumpy Fox"));

        Intent tapped = shadowOf(notification("Try Jumpy Fox").contentIntent).getSavedIntent();
        HomeActivity home = AppRun.launch(HomeActivity.class, tapped);
        Activity detail = AppRun.follow(home);
        AppRun.waitFor("Jumpy Fox's detail", 15000, () -> {
            List<String> texts = AppRun.texts(detail.getWindow().getDecorView());
            return texts.contains(detail.getString(R.string.app_detail)) && texts.contains("Jumpy Fox");
        });
    }

    @Test
    public void newClientIdReachesTheServerAndIsKept() {
        PushManager.deliverClientId("cid-4711");
        AppRun.waitFor("the client id on the server", 15000,
                () -> MarketServer.hwTokens().containsValue("cid-4711"));
        AppRun.waitFor("the kept client id", 5000, () -> "cid-4711".equals(SharedPrefs.getInstance().get("cid", "")));
    }

    @Test
    public void payloadOfUnknownTypeIsIgnored() {
        push("{\"a\":\"Unknown\",\"b\":\"?\",\"f\":{\"intent_type\":9}}");
        assertEquals(0, notifications().size());
        // the type is not one IntentData knows: recorded as a payload that failed to parse
        AppRun.waitFor("the ghost message statistic", 15000, () -> MarketServer.eventLogs().stream()
                .anyMatch(log -> log.contains("Unknown") && log.contains("\"parse\":\"failed\"")));
    }

    @Test
    public void pushTestGeneratorLogsSamplesTheReceiverTakes() {
        PushTestGenerator generator = AppRun.launch(PushTestGenerator.class, null);
        ShadowLog.clear();
        ViewGroup layout = (ViewGroup) ((ViewGroup) generator.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(0).performClick();
        List<String> samples = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushTestCase")) {
            if (item.msg.startsWith("{")) {
                samples.add(item.msg);
            }
        }
        assertEquals(5, samples.size());
        // the third is the app detail sample
        push(samples.get(2));
        Intent target = shadowOf(notification("推送測試").contentIntent).getSavedIntent();
        assertEquals(12313L, target.getBundleExtra("key_send_data").getLong("appId"));
    }

    @Test
    public void debugBuildOpensTheStatisticsTestCaseFromTheSystemManager() {
        AppInfo2.debuggable = true;
        try {
            SysManagerActivity sys = AppRun.launch(SysManagerActivity.class, null);
            sys.findViewById(R.id.log_in).performClick();
            assertTrue(AppRun.follow(sys) instanceof TestCase);
        } finally {
            AppInfo2.debuggable = false;
        }
    }

    private static void push(String json) {
        assertTrue(PushManager.deliverPayload(json.getBytes(StandardCharsets.UTF_8)));
        AppRun.idle();
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    private static Notification notification(String title) {
        for (Notification n : notifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        throw new AssertionError("no notification " + title);
    }
}
