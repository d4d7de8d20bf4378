package com.selvirel.util;

import android.app.Application;
import android.content.Context;

/**
 * The application context, set once by the Application when the process starts.
 */
public final class ContextUtil {

    private static Application application;

    private ContextUtil() {
    }

    public static void init(Application app) {
        application = app;
        ActivityTaskManager.register(app);
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }
}
