package com.garrolia.market.slice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quanevik.auth.Platform;
import com.quanevik.auth.PlatformListener;
import com.quanevik.auth.PlatformManager;
import com.quanevik.wechat.auth.WechatLogin;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** QQ (0), Weibo (1) and WeChat (2) sign-in through PlatformManager, as heard by its PlatformListener. */
@RunWith(RobolectricTestRunner.class)
public class LoginPlatformTest {

    @Test
    public void eachPlatformReportsItsSignedInUserAndACancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        PlatformManager manager = new PlatformManager();
        manager.setListener(new PlatformListener() {
            @Override
            public void onStart(int type) {
                heard.add("start " + type);
            }

            @Override
            public void onComplete(int type, JSONObject user) {
                String name = user.optString("nickname", user.optString("screen_name"));
                heard.add(type + " " + name.substring(0, name.lastIndexOf(' ')));
            }

            @Override
            public void onError(int type, int code, String message) {
                heard.add("error " + type + " " + message);
            }

            @Override
            public void onCancel(int type) {
                heard.add("cancel " + type);
            }
        });
        for (int type = 0; type < 3; type++) {
            Platform platform = manager.selectPlatform(activity, type, true);
            platform.login(activity);
            platform.logout(activity);
        }
        Tencent.nextAnswerCancel = true;
        SsoHandler.nextAnswerCancel = true;
        WechatLogin.nextAnswerCancel = true;
        for (int type = 0; type < 3; type++) {
            manager.getPlatform(activity, type).login(activity);
        }
        assertEquals(Arrays.asList("start 0", "0 QQ user", "start 1", "1 Weibo user", "start 2", "2 WeChat user",
                "cancel 0", "cancel 1", "cancel 2"), heard);
    }
}
