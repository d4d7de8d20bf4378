package com.selvirel.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A main-thread Handler that does not keep its tasks alive: the message queue holds each task
 * only weakly, the WeakHandler holds it strongly. Once the owner drops the WeakHandler (and with
 * it the activity its tasks refer to), pending tasks are simply skipped.
 */
public class WeakHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The pending posts: each task (held strongly here) with the wrapper the queue holds. */
    private final List<Post> posts = new ArrayList<>();

    public boolean post(Runnable task) {
        return handler.post(track(task));
    }

    public boolean postDelayed(Runnable task, long delayMillis) {
        return handler.postDelayed(track(task), delayMillis);
    }

    /** Removes every pending post of this task. */
    public void removeCallbacks(Runnable task) {
        synchronized (posts) {
            Iterator<Post> it = posts.iterator();
            while (it.hasNext()) {
                Post p = it.next();
                if (p.task == task) {
                    handler.removeCallbacks(p.wrapper);
                    it.remove();
                }
            }
        }
    }

    /** A null token removes every pending task; a task as token removes that task. */
    public void removeCallbacksAndMessages(Object token) {
        if (token instanceof Runnable) {
            removeCallbacks((Runnable) token);
            return;
        }
        if (token == null) {
            synchronized (posts) {
                posts.clear();
            }
        }
        handler.removeCallbacksAndMessages(token);
    }

    private Runnable track(Runnable task) {
        WeakTask wrapper = new WeakTask(this, task);
        synchronized (posts) {
            posts.add(new Post(task, wrapper));
        }
        return wrapper;
    }

    /** Takes the post out of the pending list; false when it was removed meanwhile. */
    private boolean untrack(WeakTask wrapper) {
        synchronized (posts) {
            Iterator<Post> it = posts.iterator();
            while (it.hasNext()) {
                if (it.next().wrapper == wrapper) {
                    it.remove();
                    return true;
                }
            }
        }
        return false;
    }

    private static final class Post {
        final Runnable task;
        final WeakTask wrapper;

        Post(Runnable task, WeakTask wrapper) {
            this.task = task;
            this.wrapper = wrapper;
        }
    }

    /** What the queue holds: weak links to the handler and the task. */
    private static final class WeakTask implements Runnable {
        private final WeakReference<WeakHandler> owner;
        private final WeakReference<Runnable> task;

        WeakTask(WeakHandler owner, Runnable task) {
            this.owner = new WeakReference<>(owner);
            this.task = new WeakReference<>(task);
        }

        @Override
        public void run() {
            WeakHandler h = owner.get();
            Runnable r = task.get();
            if (h != null && r != null && h.untrack(this)) {
                r.run();
            }
        }
    }
}
