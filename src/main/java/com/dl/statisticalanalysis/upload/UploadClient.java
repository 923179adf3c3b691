/*
 * Sends stored page-view and event logs to a collector server as JSON and removes them from the
 * local log store once the server answers HTTP 200. Each upload method builds a root object from
 * the current DeviceInfo and adds one JSON item per log entry under "data". It posts this through
 * a connection from openConnection2, then deletes the sent entries by id. Endpoints are chosen
 * once, at class load, from the debug flag in SdkInfo and an optional system property.
 */
package com.dl.statisticalanalysis.upload;

import com.dl.statisticalanalysis.Analytics;
import com.dl.statisticalanalysis.db.TrackLog;
import com.dl.statisticalanalysis.db.TrackLogStore;
import com.dl.statisticalanalysis.util.IoUtils;
import com.dl.statisticalanalysis.util.SdkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 向服务器发送上传数据
 */

public final class UploadClient {

    static String pageLogUrl;
    static String eventLogUrl;

    static {
        if (SdkInfo.debuggable) {
            pageLogUrl = "http://192.168.1.91/log/pageLog.htm";
            eventLogUrl = "http://192.168.1.91/log/eventLog.htm";
        } else {
            pageLogUrl = "https://collector.example/log/pageLog.htm";
            eventLogUrl = "https://collector.example/log/eventLog.htm";
        }
        // A local server given as e.g. "http://127.0.0.1:8080/" takes the place of both.
        String server = System.getProperty("market.server.url");
        // The property value is joined directly with "log/...", so it must end with a slash; an
        // empty value is ignored and the debug or release URLs stay.
        if (server != null && !server.isEmpty()) {
            pageLogUrl = server + "log/pageLog.htm";
            eventLogUrl = server + "log/eventLog.htm";
        }
    }

    /**
     * Configures a JSON POST with 30-second connect and read timeouts; setDoOutput must be true
     * for getOutputStream to be allowed. Nothing is connected yet, only configured.
     */
    static HttpURLConnection openConnection2(String url) throws IOException {
        HttpURLConnection conn= (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("Content-Type", "application/json");
        return conn;
    }

    /**
     * 上传页面路径
     * @param pageTrackLogs     页面数据
     */
    public static void uploadPageLogs(Collection<TrackLog.Entry> pageTrackLogs) {
        if (null == pageTrackLogs)
            return;

        try {
            JSONObject root = Analytics.getDeviceInfo().toJson();

            JSONArray jsonArray = new JSONArray();

            for (TrackLog.Entry b : pageTrackLogs) {
                // Each entry's payload must be a TrackLog.Content; any other type throws
                // ClassCastException, which the outer catch swallows, so nothing is sent and no
                // entry is deleted.
                JSONObject json = ((TrackLog.Content)b.payload).toJson();
                json.put("phoneTime", String.valueOf(b.time));
                json.put("pageId", b.targetId);
                jsonArray.put(json);
            }

            root.put("data", jsonArray);
            // 发送数据
            HttpURLConnection connection = openConnection2(pageLogUrl);
            try {
                OutputStream os = connection.getOutputStream();
                try {
                    os.write(root.toString().getBytes());
                    os.flush();
                } finally {
                    IoUtils.close(os);
                }

                // Only a 200 response deletes the batch; any other status, or an exception while
                // writing or reading the response, keeps every entry in the store.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    for (TrackLog.Entry b : pageTrackLogs) {
                        TrackLogStore.getInstance().delete(b.id);
                    }
                }
            } finally {
                connection.disconnect();
            }

        } catch (Exception e) {
            // Failures are only printed; the caller gets no signal, and when nothing was deleted
            // the entries remain stored.
            e.printStackTrace();
        }
    }

    /**
     * 上传事件日志
     * @param eventTrackLogs    事件数据
     */
    public static void uploadEventLogs(Collection<TrackLog.Entry> eventTrackLogs) {
        if (null == eventTrackLogs)
            return;

        try {
            // Same flow as uploadPageLogs, differing only in the endpoint and in sending targetId
            // as "actionTypeId" instead of "pageId".
            JSONObject root = Analytics.getDeviceInfo().toJson();

            JSONArray jsonArray = new JSONArray();

            for (TrackLog.Entry b : eventTrackLogs) {
                JSONObject json = ((TrackLog.Content) b.payload).toJson();
                // 本地生成的时间
                json.put("phoneTime", String.valueOf(b.time));
                // 事件ID
                json.put("actionTypeId", b.targetId);
                jsonArray.put(json);
            }

            root.put("data", jsonArray);

            // 发送数据
            HttpURLConnection connection = openConnection2(eventLogUrl);
            try {
                OutputStream os = connection.getOutputStream();
                try {
                    os.write(root.toString().getBytes());
                    os.flush();
                } finally {
                    IoUtils.close(os);
                }

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    for (TrackLog.Entry b : eventTrackLogs) {
                        TrackLogStore.getInstance().delete(b.id);
                    }
                }
            } finally {
                connection.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
