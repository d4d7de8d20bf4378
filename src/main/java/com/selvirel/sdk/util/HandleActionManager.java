package com.selvirel.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Work the main screen puts off: a queue of deferred tasks that run on the main thread one per
 * turn of the main loop, in order, so that start-up work does not hold up the first frames; plus
 * actions kept under an id (for example 1004, the start-up dialogs) until someone runs them.
 */
public final class HandleActionManager {

    private static final HandleActionManager INSTANCE = new HandleActionManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private final Map<Integer, Runnable> actions = new HashMap<>();
    private boolean turnPosted;

    private final Runnable runNext = new Runnable() {
        @Override
        public void run() {
            Runnable task;
            synchronized (queue) {
                task = queue.pollFirst();
                turnPosted = !queue.isEmpty();
            }
            if (turnPosted) {
                handler.post(this);
            }
            if (task != null) {
                task.run();
            }
        }
    };

    private HandleActionManager() {
    }

    public static HandleActionManager getInstance() {
        return INSTANCE;
    }

    /** Queues task to run later on the main thread, after the tasks queued before it. */
    public void execute(Runnable task) {
        if (task == null) {
            return;
        }
        synchronized (queue) {
            queue.addLast(task);
            if (turnPosted) {
                return;
            }
            turnPosted = true;
        }
        handler.post(runNext);
    }

    /** Queues task; callback runs right after it, in the same turn. */
    public void executeWithCallback(Runnable task, Runnable callback) {
        execute(() -> {
            task.run();
            callback.run();
        });
    }

    /** Runs task on the main thread after the delay. */
    public void executeDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /** Keeps action under id (replacing an earlier one) until runAction(id). */
    public synchronized void addAction(int id, Runnable action) {
        actions.put(id, action);
    }

    public synchronized boolean hasAction(int id) {
        return actions.containsKey(id);
    }

    /** Runs the action kept under id now, once: it is removed first. Nothing happens when none is kept. */
    public void runAction(int id) {
        Runnable action;
        synchronized (this) {
            action = actions.remove(id);
        }
        if (action != null) {
            action.run();
        }
    }

    /** Drops every queued task, delayed task and kept action. */
    public void clear() {
        synchronized (queue) {
            queue.clear();
            turnPosted = false;
        }
        handler.removeCallbacksAndMessages(null);
        synchronized (this) {
            actions.clear();
        }
    }
}
