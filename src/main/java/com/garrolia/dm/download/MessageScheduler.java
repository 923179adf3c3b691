/*
 * Repeats a message of a given type on a Handler at a fixed interval until cancelled, with at most
 * one loop per type, tracked in a map keyed by the type's string form.
 */
package com.garrolia.dm.download;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

class MessageScheduler {

    private Handler handler;
    private Map<String, Runnable> scheduled;
    private final boolean enabled = false;

    public MessageScheduler(Handler handler) {
        this.handler = handler;
        this.scheduled = new HashMap<>();
    }

    /**
     * Stops every loop; removeCallbacks drops only the pending runnables, so messages already sent
     * stay queued.
     */
    public void cancelAll() {
        for (String key : scheduled.keySet()) {
            handler.removeCallbacks(scheduled.get(key));
        }
        scheduled.clear();
    }

    public void cancel(int msgType) {
        String key = String.valueOf(msgType);
        Runnable r = scheduled.get(key);
        if (r != null) {
            handler.removeCallbacks(r);
            scheduled.remove(key);
        }
    }

    /**
     * A second call for a type that is already looping is ignored, even with a different delay;
     * the first message is sent after delayMillis, not at once.
     */
    public void schedule(final int msgType, final long delayMillis) {
        String key = String.valueOf(msgType);
        if (scheduled.containsKey(key)) return;

        // sends the message repeatedly every delayMillis until cancelled
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(msgType));
                handler.postDelayed(this, delayMillis);
            }
        };
        handler.postDelayed(runnable, delayMillis);
        scheduled.put(key, runnable);
    }
}
