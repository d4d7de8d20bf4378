package com.selvirel.video.qkdbase.util;

import android.app.Activity;

import com.norvarel.framework.router.Router;
import com.selvirel.util.SpUtil;

/**
 * Teen mode: whether it is on (key_is_adolescent_model_on), and what it does to the app while
 * it is: the teen-mode screen is put in front of the main screen at each start.
 */
public class AdolescentModelManager {

    private static final String KEY_MODEL_ON = "key_is_adolescent_model_on";
    private static final AdolescentModelManager INSTANCE = new AdolescentModelManager();

    private AdolescentModelManager() {
    }

    public static AdolescentModelManager getInstance() {
        return INSTANCE;
    }

    public boolean isModelOn() {
        return SpUtil.getBoolean(KEY_MODEL_ON, false);
    }

    public void setModelOn(boolean on) {
        SpUtil.putBoolean(KEY_MODEL_ON, on);
    }

    /** Teen mode is on: the teen-mode screen comes in front. */
    public void handle(Activity activity) {
        Router.build("qkan://app/adolescent_model_home").go(activity);
    }
}
