package com.norvarel.framework.router;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One route being opened: built by {@link Router#build(String)}, given its extras, then opened as
 * a screen ({@link #go(Context)}) or made into a fragment ({@link #getFragment(Context)}).
 */
public interface IRouter {

    /** Adds every extra of the bundle (a null bundle adds nothing). */
    IRouter with(Bundle bundle);

    /** Adds one extra: a String, number, boolean, char, Bundle, Parcelable, Serializable or array of them. */
    IRouter with(String key, Object value);

    /** Adds Intent flags to the screen's intent. */
    IRouter addFlags(int flags);

    /** Opens the target without asking its interceptors (such as the login check). */
    IRouter skipInterceptors();

    /** A new instance of the route's fragment with the extras as its arguments, or null. */
    Object getFragment(Context context);

    /** Starts the route's screen from this context; an unknown route only logs. */
    void go(Context context);

    /** Starts the route's screen from this fragment; an unknown route only logs. */
    void go(Fragment fragment);
}
