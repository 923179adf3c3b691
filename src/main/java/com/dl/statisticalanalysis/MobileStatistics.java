package com.dl.statisticalanalysis;

import android.content.Context;

import com.dl.statisticalanalysis.db.TrackLog;
import com.dl.statisticalanalysis.db.TrackLogStore;
import com.dl.statisticalanalysis.upload.TaskExecutor;
import com.dl.statisticalanalysis.upload.UploadClient;
import com.dl.statisticalanalysis.util.InstallPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Entry point of the statistics SDK. Page visits and events are stored first and uploaded in
 * batches later; all store and upload work runs on the SDK's single worker thread.
 */
public final class MobileStatistics {

    private static final int BATCH_SIZE = 50;

    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static volatile int maxCount = -1;
    private static volatile long intervalMillis = -1;

    private MobileStatistics() {
    }

    public static void init(Context context) {
        Analytics.init(context);
    }

    /**
     * Sets when stored logs go out: once maxCount records wait (-1 for no limit), or once interval
     * has passed since the last upload (-1 for never). Checked now and after every record.
     */
    public static void flushBuffer(int maxCount, int interval, TimeUnit unit) {
        MobileStatistics.maxCount = maxCount;
        MobileStatistics.intervalMillis = interval < 0 ? -1 : unit.toMillis(interval);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadIfDue();
            }
        });
    }

    public static void onPageStart(Context context, String pageName) {
        synchronized (pageStarts) {
            pageStarts.put(pageName, System.currentTimeMillis());
        }
    }

    /**
     * Records the visit that the matching onPageStart began, with its duration in milliseconds.
     */
    public static void onPageEnd(Context context, String pageName) {
        Long start;
        synchronized (pageStarts) {
            start = pageStarts.remove(pageName);
        }
        if (start == null) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        values.put("duration", String.valueOf(System.currentTimeMillis() - start));
        record(TrackLog.TYPE_PAGE, pageName, values, false);
    }

    /**
     * Records an event with its values; uploadNow sends everything stored right away.
     */
    public static void onRecord(String eventId, Map<String, String> values, boolean uploadNow) {
        record(TrackLog.TYPE_EVENT, eventId, values, uploadNow);
    }

    /**
     * Sends everything stored now.
     */
    public static void upload() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadAll();
            }
        });
    }

    private static void record(final int type, final String targetId, Map<String, String> values,
                               final boolean uploadNow) {
        if (Analytics.getContext() == null) {
            return;
        }
        final long time = System.currentTimeMillis();
        final TrackLog.Content content = new TrackLog.Content(values == null ? new HashMap<String, String>() : values);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TrackLogStore.getInstance().insert(type, time, targetId, content);
                if (uploadNow) {
                    uploadAll();
                } else {
                    uploadIfDue();
                }
            }
        });
    }

    private static void uploadIfDue() {
        Context context = Analytics.getContext();
        if (context == null) {
            return;
        }
        TrackLogStore store = TrackLogStore.getInstance();
        long waiting = store.count(TrackLog.TYPE_PAGE) + store.count(TrackLog.TYPE_EVENT);
        boolean full = maxCount > 0 && waiting >= maxCount;
        long last = InstallPrefs.getInstance(context).getPoolTime();
        boolean due = intervalMillis >= 0 && System.currentTimeMillis() - last >= intervalMillis;
        if (waiting > 0 && (full || due)) {
            uploadAll();
        }
    }

    /**
     * Uploads batch after batch; stops at the first batch that stays stored (an upload error).
     */
    private static void uploadAll() {
        Context context = Analytics.getContext();
        if (context == null) {
            return;
        }
        TrackLogStore store = TrackLogStore.getInstance();
        for (int type : new int[]{TrackLog.TYPE_PAGE, TrackLog.TYPE_EVENT}) {
            long before = store.count(type);
            while (before > 0) {
                List<TrackLog.Entry> batch = store.query(type, BATCH_SIZE);
                if (type == TrackLog.TYPE_PAGE) {
                    UploadClient.uploadPageLogs(batch);
                } else {
                    UploadClient.uploadEventLogs(batch);
                }
                long after = store.count(type);
                if (after >= before) {
                    break;
                }
                before = after;
            }
        }
        InstallPrefs.getInstance(context).setPoolTime(System.currentTimeMillis());
    }
}
