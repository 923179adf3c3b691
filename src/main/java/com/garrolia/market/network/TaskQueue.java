/*
 * Runs queued tasks one at a time in priority order, lowest value first. A shared running flag
 * stops dispatch: plain tasks run inline back to back, while an observable task sets the flag and
 * keeps it until its subscription is unsubscribed. The completeAction then clears the flag and
 * dispatches the next task, so observables never overlap.
 */
package com.garrolia.market.network;

import com.garrolia.market.rx.SchedulerTransformers;

import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;

public class TaskQueue {

    private final PriorityQueue<PriorityTask> queue = new PriorityQueue<PriorityTask>();

    /**
     * True while an observable task is in flight; read outside the lock in addTask.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    private final Action0 completeAction = new Action0() {
        @Override
        public void call() {
            running.set(false);
            startNext();
        }
    };

    public synchronized void startNext() {
        PriorityTask task;
        // Plain tasks run inline; an observable task holds running until it is unsubscribed.
        while (!running.get() && (task = queue.poll()) != null) {
            // A plain task leaves running false, so the loop continues straight to the next one.
            task.execute();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(final int priority, final Observable<T> observable, final Subscriber<T> subscriber) {
        addTask(new PriorityTask(priority) {
            @Override
            public void execute() {
                // Set before subscribing so the startNext loop that called this stops after it.
                running.set(true);
                observable.compose(SchedulerTransformers.<T>ioMainTransformer())
                        .doOnUnsubscribe(completeAction) //执行终止之后再次处理下一个
                        .subscribe(subscriber);
            }
        });
    }

    public void addTask(PriorityTask task) {
        synchronized (this) {
            queue.offer(task);
        }

        // Unlocked check; startNext re-checks running under the lock before polling.
        if (!running.get()) {
            startNext();
        }
    }
}
