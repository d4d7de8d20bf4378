package com.selvirel.video.qkdbase.util;

import android.app.Activity;

import com.selvirel.video.qkdbase.R;

/**
 * The member's pet bubble over the task tab (view id pet_bubble). Leaving the task tab or
 * logging out takes it away.
 */
public class PetBubbleManager {

    private static final PetBubbleManager INSTANCE = new PetBubbleManager();

    private PetBubbleManager() {
    }

    public static PetBubbleManager getInstance() {
        return INSTANCE;
    }

    public void hideBubble(Activity activity) {
        BatteryBubbleManager.removeView(activity, R.id.pet_bubble);
    }
}
