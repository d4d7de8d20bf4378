/*
 * Collects a route's extras, Intent flags and interceptor choice, then resolves the URL through
 * Router to a class and either starts it as an activity or creates it as a fragment. Query
 * parameters seed the extras in the constructor, and later with(...) calls overwrite keys of the
 * same name. Each go or getFragment call looks the class up again through target(), so one request
 * can be opened more than once. Interceptors run only on the screen path, never for getFragment.
 */
package com.norvarel.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

/**
 * The {@link IRouter} that {@link Router#build(String)} returns. The URL's query parameters are
 * its first extras ("true"/"false" as booleans, anything else as Strings); with(...) adds more.
 */
final class RouteRequest implements IRouter {

    private final String url;
    private final Bundle extras = new Bundle();
    private int flags;
    private boolean skipInterceptors;

    RouteRequest(String url) {
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return;
        }
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            // Only the exact lowercase strings become booleans: "?x=true" stores x as true, while
            // "True" or "1" stay Strings. A repeated name keeps only its first value.
            if ("true".equals(value) || "false".equals(value)) {
                extras.putBoolean(name, Boolean.parseBoolean(value));
            } else {
                extras.putString(name, value);
            }
        }
    }

    @Override
    public IRouter with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    @Override
    public IRouter with(String key, Object value) {
        // A null value removes the key, so it can also drop an extra that came from the URL's
        // query.
        if (value == null) {
            extras.remove(key);
        } else if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof Short) {
            extras.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            extras.putByte(key, (Byte) value);
        } else if (value instanceof Character) {
            extras.putChar(key, (Character) value);
        } else if (value instanceof CharSequence) {
            extras.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof String[]) {
            extras.putStringArray(key, (String[]) value);
        } else if (value instanceof int[]) {
            extras.putIntArray(key, (int[]) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            Log.w(Router.TAG, url + ": extra " + key + " of type " + value.getClass().getName() + " cannot be passed");
        }
        return this;
    }

    @Override
    public IRouter addFlags(int flags) {
        // OR-ing adds to the earlier flags; no call clears a flag once set.
        this.flags |= flags;
        return this;
    }

    @Override
    public IRouter skipInterceptors() {
        skipInterceptors = true;
        return this;
    }

    @Override
    public Object getFragment(Context context) {
        Class<?> target = target();
        if (target == null) {
            return null;
        }
        if (!Fragment.class.isAssignableFrom(target)) {
            Log.w(Router.TAG, url + " opens " + target.getName() + ", which is not a fragment");
            return null;
        }
        try {
            // A constructor that cannot be reached or that throws surfaces as a
            // ReflectiveOperationException, and is logged below.
            Fragment fragment = (Fragment) target.getDeclaredConstructor().newInstance();
            // The fragment gets a copy, so later with(...) calls on this request do not change its
            // arguments.
            fragment.setArguments(new Bundle(extras));
            return fragment;
        } catch (ReflectiveOperationException e) {
            Log.w(Router.TAG, url + ": cannot create " + target.getName() + ": " + e);
            return null;
        }
    }

    @Override
    public void go(Context context) {
        Intent intent = screenIntent(context);
        if (intent == null) {
            return;
        }
        // A context that is not an Activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start a screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void go(Fragment fragment) {
        // A detached fragment has a null context; screenIntent logs that and nothing opens.
        Intent intent = screenIntent(fragment.getContext());
        if (intent != null) {
            fragment.startActivity(intent);
        }
    }

    /** The intent that opens the route's screen, or null when nothing is to open. */
    private Intent screenIntent(Context context) {
        if (context == null) {
            Log.w(Router.TAG, url + ": no context to open it from");
            return null;
        }
        Class<?> target = target();
        if (target == null) {
            return null;
        }
        if (!Activity.class.isAssignableFrom(target)) {
            Log.w(Router.TAG, url + " opens " + target.getName() + ", which is not a screen");
            return null;
        }
        // LoginInterceptor, for example, opens the login screen itself and returns true, so this
        // route's screen is dropped rather than opened later.
        if (!skipInterceptors && intercepted(context, target)) {
            return null;
        }
        Intent intent = new Intent(context, target);
        intent.putExtras(extras);
        intent.addFlags(flags);
        return intent;
    }

    private Class<?> target() {
        Class<?> target = TextUtils.isEmpty(url) ? null : Router.findTarget(url);
        if (target == null) {
            Log.w(Router.TAG, "no route for " + url);
        }
        return target;
    }

    private boolean intercepted(Context context, Class<?> target) {
        RouteInterceptor[] interceptors = Router.interceptorsOf(target);
        if (interceptors == null) {
            return false;
        }
        for (RouteInterceptor interceptor : interceptors) {
            // A null entry is a name Router has no interceptor for; it is skipped, so that name
            // lets the route through. The first interceptor that returns true ends the loop.
            if (interceptor != null && interceptor.intercept(context, url)) {
                return true;
            }
        }
        return false;
    }
}
