package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.selvirel.video.qkdbase.R;

/**
 * The battery bubble floating over the video pages (view id battery_bubble). The weather tabs
 * and the closing main screen take it away.
 */
public class BatteryBubbleManager {

    private static final BatteryBubbleManager INSTANCE = new BatteryBubbleManager();

    private BatteryBubbleManager() {
    }

    public static BatteryBubbleManager getInstance() {
        return INSTANCE;
    }

    public void hideBubble(Activity activity) {
        removeView(activity, R.id.battery_bubble);
    }

    /** Takes the view with this id out of the screen, if it is there. */
    static void removeView(Activity activity, int id) {
        View view = activity == null ? null : activity.findViewById(id);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
