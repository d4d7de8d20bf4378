package com.norvarel.framework.router;

import android.content.Context;

/**
 * A check a route must pass before its screen opens; the target interceptor tables name them.
 */
interface RouteInterceptor {

    /** True when this interceptor took over (and the route's screen must not open). */
    boolean intercept(Context context, String url);
}
