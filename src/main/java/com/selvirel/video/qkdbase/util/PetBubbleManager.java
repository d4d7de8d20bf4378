/*
 * showBubble finds the bubble by its id in the activity, or the first time builds it and adds it
 * to the content frame, then sets its text. hideBubble removes that view by id through
 * BatteryBubbleManager, and a tap on the bubble runs hideBubble.
 */
package com.selvirel.video.qkdbase.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.sdk.user.model.PetInfo;
import com.selvirel.util.ScreenUtil;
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

    /** Shows (or updates) the pet's bubble over the screen's content; a tap puts it away. */
    public void showBubble(Activity activity, PetInfo petInfo) {
        // An empty text returns early and leaves any bubble already shown unchanged.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(petInfo.getText())) {
            return;
        }
        // Looking the bubble up by id keeps one bubble per screen, so a second call only replaces
        // the text.
        TextView bubble = activity.findViewById(R.id.pet_bubble);
        if (bubble == null) {
            bubble = new TextView(activity);
            bubble.setId(R.id.pet_bubble);
            bubble.setBackgroundColor(Color.parseColor("#FFF3D6"));
            bubble.setTextColor(Color.parseColor("#8A4B00"));
            int padding = ScreenUtil.dp2px(8);
            bubble.setPadding(padding, padding, padding, padding);
            bubble.setOnClickListener(v -> hideBubble(activity));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
            // The bubble sits at the bottom right, 8 dp from the right edge and 72 dp above the
            // bottom.
            params.setMargins(0, 0, padding, ScreenUtil.dp2px(72));
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bubble, params);
        }
        // With a name, the text reads name, full-width colon, then text, for example "Cat：Hello";
        // without a name it is the text alone.
        bubble.setText(TextUtils.isEmpty(petInfo.getName()) ? petInfo.getText() : petInfo.getName() + "：" + petInfo.getText());
    }

    public void hideBubble(Activity activity) {
        BatteryBubbleManager.removeView(activity, R.id.pet_bubble);
    }
}
