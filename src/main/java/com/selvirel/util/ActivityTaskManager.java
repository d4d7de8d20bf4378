package com.selvirel.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks the app's live activities (weakly, in the order they came to the front), so that code
 * without an activity at hand can reach the one in front. Tracking starts with ContextUtil.init.
 */
public final class ActivityTaskManager {

    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();
    private static Application registeredWith;

    private ActivityTaskManager() {
    }

    static synchronized void register(Application app) {
        if (app == null || app == registeredWith) {
            return;
        }
        registeredWith = app;
        // activities of an earlier application object (a restarted process) are no longer ours
        ACTIVITIES.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToFront(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToFront(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                remove(activity);
            }
        });
    }

    /** The activity in front that is not finishing, or null when there is none. */
    public static synchronized Activity getTopActivity() {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private static synchronized void moveToFront(Activity activity) {
        remove(activity);
        ACTIVITIES.add(new WeakReference<>(activity));
    }

    private static synchronized void remove(Activity activity) {
        Iterator<WeakReference<Activity>> it = ACTIVITIES.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }
}
