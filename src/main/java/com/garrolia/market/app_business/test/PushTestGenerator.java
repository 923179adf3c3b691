/*
 * Builds one sample push payload for each intent-data kind (web page, app list, app detail, topic
 * and launch) and turns it into JSON with the application's shared ObjectMapper. Each payload is
 * written to the error log under the tag PushTestCase. The send methods send nothing over the
 * network; they only log. onAction runs all five in a fixed order with a dashed marker line after
 * each. A JsonProcessingException is not caught anywhere and goes straight out to the caller.
 */
package com.garrolia.market.app_business.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.garrolia.market.R;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.entries.IntentData;
import com.garrolia.market.push.PushPayload;
import com.quanevik.appshelf.components.AppContext2;

public class PushTestGenerator extends AppCompatActivity {

    /**
     * Every sample uses the same title and content and turns off the notification light, sound and
     * vibration; only the intentData part differs between methods.
     */
    public void sendWebPush() throws JsonProcessingException {
        PushPayload payload = new PushPayload();
        payload.title = "推送測試";
        payload.content = "通知描述";
        payload.light = false;
        payload.sound = false;
        payload.vibrate = false;

        // The web intent data carries only a URL.
        IntentData.WebIntentData data = new IntentData.WebIntentData();
        data.url = "http://www.baidu.com";
        payload.intentData = data;

        // The cast to AppContext is what gives access to getObjectMapper; serialization failures
        // come back out as JsonProcessingException.
        Log.e("PushTestCase", ((AppContext) AppContext2.getApp()).getObjectMapper()
                .writeValueAsString(payload));
    }

    public void sendAppDetailPush() throws JsonProcessingException {
        PushPayload payload = new PushPayload();
        payload.title = "推送測試";
        payload.content = "通知描述";
        payload.light = false;
        payload.sound = false;
        payload.vibrate = false;

        // The app detail data takes a category id, a long app id and a package name.
        IntentData.AppDetailIntentData data = new IntentData.AppDetailIntentData();
        data.appCategoryId = 102020;
        data.appId = 12313L;
        data.pkgName = "com.xxx.xxxx";
        payload.intentData = data;

        Log.e("PushTestCase", ((AppContext) AppContext2.getApp()).getObjectMapper()
                .writeValueAsString(payload));
    }

    public void sendAppListPush() throws JsonProcessingException {
        PushPayload payload = new PushPayload();
        payload.title = "推送測試";
        payload.content = "通知描述";
        payload.light = false;
        payload.sound = false;
        payload.vibrate = false;

        // The app list data has a page number, a source id and a type; the topic data below has
        // the same fields without type.
        IntentData.AppListIntentData data = new IntentData.AppListIntentData();
        data.pageNum = 1;
        data.sourceId = 12344;
        data.type = 0;
        payload.intentData = data;

        Log.e("PushTestCase", ((AppContext) AppContext2.getApp()).getObjectMapper()
                .writeValueAsString(payload));
    }

    public void sendTopicPush() throws JsonProcessingException {
        PushPayload payload = new PushPayload();
        payload.title = "推送測試";
        payload.content = "通知描述";
        payload.light = false;
        payload.sound = false;
        payload.vibrate = false;

        IntentData.TopicIntentData data = new IntentData.TopicIntentData();
        data.pageNum = 1;
        data.sourceId = 12344;
        payload.intentData = data;

        Log.e("PushTestCase", ((AppContext) AppContext2.getApp()).getObjectMapper()
                .writeValueAsString(payload));
    }

    public void sendLaunchPush() throws JsonProcessingException {
        PushPayload payload = new PushPayload();
        payload.title = "推送測試";
        payload.content = "通知描述";
        payload.light = false;
        payload.sound = false;
        payload.vibrate = false;

        // The launch data carries only a package name.
        IntentData.LaunchIntentData data = new IntentData.LaunchIntentData();
        data.packageName = "com.xxxxx";
        payload.intentData = data;

        Log.e("PushTestCase", ((AppContext) AppContext2.getApp()).getObjectMapper()
                .writeValueAsString(payload));
    }

    /**
     * Runs the five generators in the order web, app list, app detail, topic, launch. If one
     * throws, the ones after it never run. The public void method with one View parameter is the
     * shape an android:onClick layout attribute needs.
     */
    public void onAction(View view) throws JsonProcessingException {
        sendWebPush();
        Log.e("PushTestCase", "------------------------------->");
        sendAppListPush();
        Log.e("PushTestCase", "------------------------------->");
        sendAppDetailPush();
        Log.e("PushTestCase", "------------------------------->");
        sendTopicPush();
        Log.e("PushTestCase", "------------------------------->");
        sendLaunchPush();
        Log.e("PushTestCase", "------------------------------->");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_test_generator);
    }
}
