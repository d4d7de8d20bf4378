package com.selvirel.video.qkdbase.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;

/**
 * A {@link BaseFragment} that is told when its page is shown and hidden (resume/pause, hide/show,
 * pager selection, and its parent page's changes): onVisibilityChanged then onVisible when shown,
 * onFragmentPause then onVisibilityChanged when hidden.
 */
public abstract class BaseVisibleFragment extends BaseFragment {

    private boolean pageShown;

    @Override
    void onPageStateChanged(boolean byLifecycle) {
        boolean visible = isPageVisible();
        if (visible != pageShown) {
            pageShown = visible;
            if (visible) {
                onVisibilityChanged(true, byLifecycle);
                onVisible();
            } else {
                // the page's stay is closed before the change is told (WeatherHomeFragment times it)
                onFragmentPause();
                onVisibilityChanged(false, byLifecycle);
            }
        }
        super.onPageStateChanged(byLifecycle);
    }

    /** The page was shown or hidden; invokeByLifecycle is true when resume or pause caused it. */
    protected void onVisibilityChanged(boolean visible, boolean invokeByLifecycle) {
    }

    /** The page is now shown. */
    protected void onVisible() {
    }

    /** The page is no longer shown. */
    protected void onFragmentPause() {
    }

    /**
     * Passes a lifecycle event to the fragment's lifecycle observers (ON_DESTROY then ON_CREATE
     * restarts them, for example for another city). After ON_CREATE a resumed fragment's
     * observers are brought back to resumed.
     */
    protected void dispatchLifecycleEvent(Lifecycle.Event event) {
        LifecycleRegistry registry = (LifecycleRegistry) getLifecycle();
        registry.handleLifecycleEvent(event);
        if (event == Lifecycle.Event.ON_CREATE && isResumed()) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }
}
