package com.selvirel.video.qkdbase;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdcontent.receiver.LockScreenReceiver;

/**
 * The app's process entry, named in the manifest.
 */
public class QkdApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.init(this);
        initFresco();
        LockScreenReceiver.register(this);
    }

    /** The image pipeline every SimpleDraweeView of the app draws through. */
    protected void initFresco() {
        Fresco.initialize(this);
    }
}
