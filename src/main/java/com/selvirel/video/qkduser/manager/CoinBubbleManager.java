package com.selvirel.video.qkduser.manager;

import android.app.Activity;
import android.view.View;

import com.selvirel.sdk.user.model.Bubble;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkduser.widget.CoinBubbleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The task center's coin bubbles: each bubble not yet collected is bound to a bubble view (which
 * then shows); a tap collects it, hides the view and tells the listener.
 */
public class CoinBubbleManager {

    public interface OnBubbleClickListener {
        void onBubbleClick(boolean autoHide, int position, Bubble bubble);
    }

    private final List<CoinBubbleView> bubbleViews = new ArrayList<>();
    private WeakReference<Activity> activityRef;
    private OnBubbleClickListener listener;
    private List<Bubble> bubbles;
    private boolean autoHide;

    public void setCoinBubbleViews(Activity activity, CoinBubbleView... views) {
        activityRef = new WeakReference<>(activity);
        for (CoinBubbleView view : views) {
            int position = bubbleViews.size();
            bubbleViews.add(view);
            view.setVisibility(View.GONE);
            view.setOnClickListener(v -> collect(position));
        }
    }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) {
        this.listener = listener;
    }

    /** Shows the bubbles not yet collected, one per view in order. */
    public void setBubbles(List<Bubble> bubbles, boolean autoHide) {
        this.bubbles = bubbles;
        this.autoHide = autoHide;
        int next = 0;
        for (CoinBubbleView view : bubbleViews) {
            Bubble bubble = null;
            while (bubbles != null && next < bubbles.size() && bubble == null) {
                Bubble candidate = bubbles.get(next++);
                bubble = candidate.isComplete() ? null : candidate;
            }
            view.setBubble(bubble);
        }
    }

    /** The page shows again: the last bubbles are laid out anew. */
    public void refreshBubbles() {
        setBubbles(bubbles, autoHide);
    }

    /** On the page's first show with bubbles, tells the user what they are for. */
    public void showBubbleGuide(boolean firstShow) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (!firstShow || activity == null || activity.isFinishing()) {
            return;
        }
        for (CoinBubbleView view : bubbleViews) {
            if (view.getVisibility() == View.VISIBLE) {
                ToastUtil.show("点击金币气泡，领取金币");
                return;
            }
        }
    }

    private void collect(int position) {
        CoinBubbleView view = bubbleViews.get(position);
        Bubble bubble = view.getBubble();
        if (bubble == null) {
            return;
        }
        view.setBubble(null);
        if (listener != null) {
            listener.onBubbleClick(autoHide, position, bubble);
        }
    }
}
