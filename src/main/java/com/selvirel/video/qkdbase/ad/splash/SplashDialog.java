package com.selvirel.video.qkdbase.ad.splash;

import android.app.Activity;
import android.app.Dialog;

/**
 * The full-screen dialog a hot-start splash shows in.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public void setAdLayout(SplashAdLayout layout) {
        setContentView(layout);
    }
}
