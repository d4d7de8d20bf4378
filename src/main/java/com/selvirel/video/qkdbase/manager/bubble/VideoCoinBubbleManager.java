package com.selvirel.video.qkdbase.manager.bubble;

import android.app.Activity;
import android.view.View;

import com.selvirel.sdk.user.model.Bubble;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.video.qkdbase.manager.bubble.widget.CoinBubbleCollectionView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows each uncollected bubble on a free bubble view, in order (bubbles beyond the views wait for
 * the next round). Tapping a shown bubble collects it: the view is freed and the listener told to
 * report the task, which reloads the tasks and so the bubbles. A bubble collected here is not shown
 * again, even by a task list that left the server before the collection reached it.
 */
public class VideoCoinBubbleManager implements IVideoCoinBubbleManager {

    private final List<CoinBubbleCollectionView> views = new ArrayList<>();
    private final Set<String> collected = new HashSet<>();
    private WeakReference<Activity> activityRef;
    private OnVideoBubbleTaskListener listener;

    @Override
    public void init(Activity activity, CoinBubbleCollectionView... bubbleViews) {
        activityRef = new WeakReference<>(activity);
        views.clear();
        views.addAll(Arrays.asList(bubbleViews));
        for (CoinBubbleCollectionView view : views) {
            view.setOnClickListener(v -> collect(view));
        }
    }

    @Override
    public void setOnVideoBubbleTaskListener(OnVideoBubbleTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void setBubbles(List<Bubble> bubbles) {
        int shown = 0;
        if (bubbles != null) {
            for (Bubble bubble : bubbles) {
                if (!bubble.isComplete() && !collected.contains(bubble.getId()) && shown < views.size()) {
                    views.get(shown++).setBubble(bubble);
                }
            }
        }
        for (int i = shown; i < views.size(); i++) {
            views.get(i).setBubble(null);
        }
        if (listener == null) {
            return;
        }
        if (shown > 0) {
            listener.onStartShowBubble();
        } else {
            listener.onAllBubbleTaskDone();
        }
    }

    @Override
    public void refreshViews() {
        for (CoinBubbleCollectionView view : views) {
            view.setVisibility(view.getBubble() != null ? View.VISIBLE : View.GONE);
        }
    }

    private void collect(CoinBubbleCollectionView view) {
        Bubble bubble = view.getBubble();
        if (bubble == null) {
            return;
        }
        view.setBubble(null);
        collected.add(bubble.getId());
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            MsgUtilsWrapper.showToast(activity, "金币领取成功");
        }
        if (listener != null) {
            listener.onFinish(true, 1, bubble);
        }
    }
}
