package com.norvarel.framework.router;

import android.net.Uri;
import android.util.Log;

import com.norvarel.framework.router.template.RouteTable;
import com.norvarel.framework.router.template.TargetInterceptors;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's router: turns a route URL ("qkan://app/<path>", query parameters become extras) into
 * the screen or fragment class of the module route tables. The tables are found by class name
 * (com.norvarel.framework.router.Module_&lt;module&gt;RouteTable and
 * Module_&lt;module&gt;TargetInterceptors), so a module whose table is not in the build is simply
 * absent. An unknown route is logged and nothing opens.
 */
public final class Router {

    static final String TAG = "Router";
    private static final String TABLE_PACKAGE = "com.norvarel.framework.router.Module_";
    private static final String[] MODULES = {"qkdbase", "qkdcontent", "qkduser", "qkdweather", "newsfeed"};

    private static final Map<String, RouteInterceptor> INTERCEPTORS = new HashMap<>();
    private static Map<String, Class<?>> routes;
    private static Map<Class<?>, String[]> targetInterceptors;

    static {
        INTERCEPTORS.put(LoginInterceptor.NAME, new LoginInterceptor());
    }

    private Router() {
    }

    public static IRouter build(String url) {
        return new RouteRequest(url);
    }

    /** The class a route URL opens, or null when no table has it. */
    static synchronized Class<?> findTarget(String url) {
        loadTables();
        Uri uri = Uri.parse(url);
        return routes.get(uri.getScheme() + "://" + uri.getAuthority() + uri.getPath());
    }

    /** The interceptors that must let a route to this class through (null: none). */
    static synchronized RouteInterceptor[] interceptorsOf(Class<?> target) {
        loadTables();
        String[] names = targetInterceptors.get(target);
        if (names == null) {
            return null;
        }
        RouteInterceptor[] result = new RouteInterceptor[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = INTERCEPTORS.get(names[i]);
            if (result[i] == null) {
                Log.w(TAG, "no interceptor named " + names[i] + " (for " + target.getName() + ")");
            }
        }
        return result;
    }

    private static void loadTables() {
        if (routes != null) {
            return;
        }
        routes = new HashMap<>();
        targetInterceptors = new HashMap<>();
        for (String module : MODULES) {
            Object table = newTable(TABLE_PACKAGE + module + "RouteTable");
            if (table instanceof RouteTable) {
                ((RouteTable) table).handle(routes);
            }
            Object interceptors = newTable(TABLE_PACKAGE + module + "TargetInterceptors");
            if (interceptors instanceof TargetInterceptors) {
                ((TargetInterceptors) interceptors).handle(targetInterceptors);
            }
        }
    }

    private static Object newTable(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.w(TAG, "route table " + className + " cannot be used: " + e);
            return null;
        }
    }
}
