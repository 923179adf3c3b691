/*
 * Handles push broadcasts according to the int extra "action". For 10001 it decodes the byte
 * payload into a PushPayload, shows a notification whose tap opens a page chosen by the intent
 * type, and records a statistics event. For 10002 it sends a changed client id to the server and
 * stores the id once the upload reports success. notificationIds is static, so notification ids
 * and request codes keep advancing across every receiver instance. The stored "cid" in SharedPrefs
 * is the only state the client-id path keeps between broadcasts.
 */
package com.garrolia.market.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.log.core.AppLogger;
import com.dl.statisticalanalysis.MobileStatistics;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrolia.market.R;
import com.garrolia.market.app_business.app_detail.ui.AppDetailInfoFragment;
import com.garrolia.market.app_business.applist.ui.AppListFragment;
import com.garrolia.market.app_business.applist.ui.TopicFragment;
import com.garrolia.market.app_business.home.ui.HomeActivity;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.component.AppContext;
import com.garrolia.market.component.SingleFragmentActivity;
import com.garrolia.market.component.WebViewActivity;
import com.garrolia.market.entries.IntentData;
import com.quanevik.appshelf.components.notification.NotificationHelper;
import com.quanevik.appshelf.util.SharedPrefs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 个推消息处理器
 */
public class GeTuiReceiver extends BroadcastReceiver {

    /**
     * id，用于标识一条通知
     */
    private static final AtomicInteger notificationIds = new AtomicInteger(1);

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() must be non-null here, or the getInt call fails.
        Bundle payload = intent.getExtras();
        switch (payload.getInt("action")) {
            case 10001: {
                // 获取透传数据
                byte[] payloadByte = payload.getByteArray("payload");
                if (payloadByte != null) {
                    // The bytes become a string in the platform default charset, which on Android
                    // is UTF-8.
                    String data = new String(payloadByte);
                    // 解析接收到的数据，数据结构是 {@link PushPayload}
                    try {
                        // An IOException from parsing is caught inside handlePayload and recorded
                        // there, not here.
                        handlePayload(context, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 10002: {
                final String cid = payload.getString("clientid");
                // The new id is compared with the last one stored after a successful upload, so an
                // unchanged id makes no request.
                String oldCid = SharedPrefs.getInstance().get("cid", "");
                // 获取的推送 CID 发生了变化
                if (!TextUtils.equals(cid, oldCid)) {
                    // 我们需要将这个 CID 发送给服务器
                    Observable<Void> observable = Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
                                @Override
                                public void call(Subscriber<? super Map<String, String>> subscriber) {
                                    // Request params are built when the executor subscribes, not
                                    // when the broadcast arrives, and then feed the
                                    // bindPushClientId call in flatMap.
                                    Map<String, String> params = RequestParams.getRequestParams();
                                    subscriber.onNext(params);
                                    subscriber.onCompleted();
                                }
                            }).flatMap(new Func1<Map<String, String>, Observable<Void>>() {
                                @Override
                                public Observable<Void> call(Map<String, String> params) {
                                    // cid is the final local read from this broadcast's extras, so
                                    // the id sent is the one this broadcast carried.
                                    return AppContext.service().bindPushClientId(params, cid);
                                }
                            });
                    // onReceive returns before the upload finishes, so the result arrives only
                    // through the subscriber below.
                    AppContext.getApp().getSingleExecutor().execute(2,
                            observable,
                            new Subscriber<Void>() {
                                @Override
                                public void onCompleted() { }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed upload leaves "cid" unchanged, so the next
                                    // broadcast with this id tries again.
                                    AppLogger.d(e.toString());
                                    AppLogger.tag("SingleExecutor").e("push cid get error");

                                }

                                @Override
                                public void onNext(Void aVoid) {
                                    // The id is stored only in onNext, so it is saved only when
                                    // bindPushClientId emits an item.
                                    AppLogger.tag("SingleExecutor").e("push cid get error");
                                    // mark the success token, do not re-send it
                                    SharedPrefs.getInstance().put("cid", cid);
                                }
                            });
                }
                break;
            }
            default: {
                // no-op
            }
        }
    }

    private void handlePayload(Context context, String data) throws JSONException {
        // Collects the raw payload text and the parse outcome; every path that records sends this
        // same map as one ghost_message event.
        Map<String, String> ghostMessage = new HashMap<>();
        ghostMessage.put("data", data);

        ObjectMapper objectMapper = AppContext.getApp().getObjectMapper();
        try {
            // Jackson maps the short JSON keys onto PushPayload's annotated fields; malformed JSON
            // or a type mismatch throws an IOException, handled at the end.
            PushPayload payload = objectMapper.readValue(data, PushPayload.class);
            IntentData intentData = payload.intentData;
            // Without intent data there is no page to open, so no notification is shown and only
            // the failed event is recorded.
            if (intentData == null) {
                ghostMessage.put("parse", "failed");

                MobileStatistics.onRecord(context.getString(R.string.ghost_message), ghostMessage, true);
            } else {
                ghostMessage.put("parse", "success");

                // 信息标题
                final String title = payload.title;
                // 信息内容
                final String content = payload.content;
                final boolean sound = payload.sound;
                final boolean vibrate = payload.vibrate;
                final boolean light = payload.light;

                // Each case casts intentData.cast() to the subclass for its type, so intentType
                // must agree with the concrete intent data or the cast throws ClassCastException.
                switch (intentData.intentType) {
                    case 1: {
                        Class<SingleFragmentActivity> cls = SingleFragmentActivity.class;
                        // Types 1, 2 and 3 all open SingleFragmentActivity and differ only in the
                        // fragment arguments: app detail, an app list titled app_list, or a topic
                        // titled app_topic.
                        Bundle arguments =
                                AppDetailInfoFragment.createArguments((IntentData.AppDetailIntentData) intentData.cast());

                        // Cases 0–3 offset R.id.push_request_code by the notification count: each keeps its own target.
                        PendingIntent target =
                                HomeActivity.createPendingIntent(context,
                                        cls,
                                        arguments,
                                        R.id.push_request_code + notificationIds.get());
                        // Example for the first push: get() reads 1, so the request code is
                        // push_request_code + 1, and incrementAndGet then yields notification id
                        // 2; the next push uses + 2 and id 3.
                        int smallIcon = R.mipmap.ic_launcher;
                        // incrementAndGet gives each notification a new id from one counter that all
                        // receiver instances share, starting at 2, so earlier notifications are not replaced.
                        NotificationHelper.showNotification(context,
                                notificationIds.incrementAndGet(),
                                target,
                                smallIcon, title, title, content, sound, vibrate, light);
                        break;
                    }
                    case 2: {
                        Class<SingleFragmentActivity> cls = SingleFragmentActivity.class;
                        Bundle arguments = AppListFragment.buildArguments(context.getString(R.string.app_list),
                                        (IntentData.AppListIntentData) intentData.cast());
                        PendingIntent target =
                                HomeActivity.createPendingIntent(context,
                                        cls,
                                        arguments,
                                        R.id.push_request_code + notificationIds.get());
                        int smallIcon = R.mipmap.ic_launcher;
                        NotificationHelper.showNotification(context,
                                notificationIds.incrementAndGet(),
                                target,
                                smallIcon, title, title, content, sound, vibrate, light);
                        break;
                    }
                    case 3: {
                        Class<SingleFragmentActivity> cls = SingleFragmentActivity.class;
                        Bundle arguments = TopicFragment.createArguments(context.getString(R.string.app_topic),
                                        (IntentData.TopicIntentData) intentData.cast());
                        PendingIntent target =
                                HomeActivity.createPendingIntent(context,
                                        cls,
                                        arguments,
                                        R.id.push_request_code + notificationIds.get());
                        int smallIcon = R.mipmap.ic_launcher;
                        NotificationHelper.showNotification(context,
                                notificationIds.incrementAndGet(),
                                target,
                                smallIcon, title, title, content, sound, vibrate, light);
                        break;
                    }
                    case 0: {
                        // Type 0 opens WebViewActivity with the web intent data as its arguments,
                        // still through HomeActivity.createPendingIntent.
                        Class<WebViewActivity> cls = WebViewActivity.class;
                        Bundle arguments =
                                WebViewActivity.createArguments((IntentData.WebIntentData) intentData.cast());

                        PendingIntent target =
                                HomeActivity.createPendingIntent(context,
                                        cls,
                                        arguments,
                                        R.id.push_request_code + notificationIds.get());
                        int smallIcon = R.mipmap.ic_launcher;
                        NotificationHelper.showNotification(context,
                                notificationIds.incrementAndGet(),
                                target,
                                smallIcon, title, title, content, sound, vibrate, light);
                        break;
                    }
                    case 4: {
                        IntentData.LaunchIntentData intent = (IntentData.LaunchIntentData) intentData
                                .cast();

                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launcher activity, and the check below relies on that.
                        android.content.Intent launchIntent = context.getPackageManager()
                                .getLaunchIntentForPackage(intent.packageName);
                        // This case uses push_request_code with no counter offset;
                        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing
                        // PendingIntent, and FLAG_IMMUTABLE keeps the receiving side from changing
                        // it.
                        if (launchIntent != null) {
                            // 是否安装了这个应用
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(context, R.id.push_request_code,
                                            launchIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            NotificationHelper.showNotification(context,
                                    notificationIds.incrementAndGet(),
                                    pendingIntent,
                                    R.mipmap.ic_launcher, title, title, content, sound, vibrate, light);
                            break;
                        }
                        // 应用未安装时不通知，也不记录
                        return;
                    }
                    // An unknown intentType shows nothing but still falls through to record the
                    // event as a parse success.
                    default: {
                        // no-op, just ignore it
                    }
                }

                // Reached after types 0 to 3, an installed launch target, or an unknown type,
                // recording parse success.
                MobileStatistics.onRecord(context.getString(R.string.ghost_message), ghostMessage, true);

            }
        } catch (IOException e) {
            // A parse failure adds the exception text beside the raw data in the recorded event.
            ghostMessage.put("parse", "failed");
            ghostMessage.put("exception", e.toString());

            MobileStatistics.onRecord(context.getString(R.string.ghost_message), ghostMessage, true);
        }

    }
}
