/*
 * Callback with a fixed priority, ordered by ascending priority, so a PriorityQueue polls the
 * lowest value first.
 */
package com.garrolia.market.network;

import android.support.annotation.NonNull;

public abstract class PriorityTask implements VoidCallback, Comparable<PriorityTask> {
    public final int priority;

    public PriorityTask(int priority) {
        this.priority = priority;
    }


    public int compareByPriority(PriorityTask another) {
        final int p = priority;
        final int p2 = another.priority;
        // Explicit comparison rather than p - p2, which could overflow for extreme values.
        return p > p2 ? 1 : (p < p2 ? -1 : 0);
    }

    @Override
    public int compareTo(@NonNull PriorityTask another) {
        return compareByPriority(another);
    }
}
