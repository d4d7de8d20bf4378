package com.selvirel.video.qkdbase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selvirel.util.AppInitializeHelper;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;
import com.selvirel.video.qkdbase.util.PushHelperWrapper;
import com.selvirel.video.qkdcontent.receiver.LockScreenReceiver;

/**
 * The app's process entry, named in the manifest: the image pipeline, the product's flavor (its
 * tabs and city data), the first stage of the staged start and the push client; the main screen
 * runs the later stages. The flavor's ads and managers start with the app's first screen and its
 * ads are released when the last one goes. The router needs no set-up: it reads the route tables
 * on first use.
 */
public class QkdApplication extends Application {

    private int screenCount;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.init(this);
        initFresco();
        LockScreenReceiver.register(this);
        BaseAppFlavor flavor = BaseAppFlavor.getInstance();
        flavor.loadCityData();
        AppInitializeHelper.getInstance().init(1);
        // the push client, once per process, with its settings and receiver
        PushHelperWrapper.configurePush(this, false);
        PushHelperWrapper.initPushSdk();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof BaseActivity && screenCount++ == 0) {
                    flavor.initAdManager();
                    flavor.initManagers(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof BaseActivity && --screenCount == 0) {
                    flavor.releaseAds();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The image pipeline every SimpleDraweeView of the app draws through. */
    protected void initFresco() {
        Fresco.initialize(this);
    }
}
