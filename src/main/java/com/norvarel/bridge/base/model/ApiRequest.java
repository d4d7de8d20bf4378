package com.norvarel.bridge.base.model;

/**
 * Requests the app hands to its web bridge.
 */
public class ApiRequest {

    /** How a page opens in the app's web screen. */
    public static class WebViewOptions {
        public String url;
        /** Whether the page draws under a transparent status bar. */
        public boolean translucentStatusBarEnable;
        /** The web engine: 1 the system WebView (the only one this app has). */
        public int engine;
    }
}
