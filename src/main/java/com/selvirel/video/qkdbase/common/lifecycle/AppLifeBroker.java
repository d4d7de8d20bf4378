package com.selvirel.video.qkdbase.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the front or goes to the background, by counting the
 * app's started screens. It starts counting when first used, taking the screen then in front as
 * started.
 */
public class AppLifeBroker {

    private static AppLifeBroker instance;

    private final List<AppLifeListener> listeners = new ArrayList<>();
    private Application application;
    private int startedCount;

    private AppLifeBroker() {
    }

    /** Counts the screens of this application object (a new process's application starts afresh). */
    private void register(Application app) {
        application = app;
        startedCount = ActivityTaskManager.getTopActivity() != null ? 1 : 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (++startedCount == 1) {
                    for (AppLifeListener listener : new ArrayList<>(listeners)) {
                        listener.onForeground();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount = Math.max(0, startedCount - 1);
                if (startedCount == 0) {
                    for (AppLifeListener listener : new ArrayList<>(listeners)) {
                        listener.onBackground();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static synchronized AppLifeBroker getInstance() {
        if (instance == null) {
            instance = new AppLifeBroker();
        }
        if (instance.application != ContextUtil.getApplication()) {
            instance.register(ContextUtil.getApplication());
        }
        return instance;
    }

    public void addListener(AppLifeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listener.onAppStart();
        }
    }

    /** Drops every listener (the main screen that added them is gone). */
    public void release() {
        listeners.clear();
    }
}
