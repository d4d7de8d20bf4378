/*
 * Assigns Bubble tasks from mBubbleList to CoinBubbleView slots by storing each bubble as a view's
 * tag. A view is shown once it holds a bubble and hidden again when its bubble completes.
 * initBubbles first checks whether every bubble is complete: if so it clears all views and records
 * the finished state, otherwise it records the unfinished state and fills free views in list
 * order. mListener a() and b() are called only when the state changes between finished and
 * unfinished, tracked by mHasTaskFinished. A click is resolved to the view's index and bubble and
 * passed to onBubbleClick.
 */
package com.selvirel.video.weather.widget.bubble;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.selvirel.sdk.user.model.Bubble;
import com.selvirel.video.qkdbase.manager.PlayDurationManager;
import com.selvirel.video.qkduser.manager.BaseCoinBubbleManager;
import com.selvirel.video.qkduser.widget.CoinBubbleView;

public class WeatherCoinBubbleManager extends BaseCoinBubbleManager implements View.OnClickListener {

    public static final String TAG = WeatherCoinBubbleManager.class.getSimpleName();

    /**
     * Null until the first initBubbles, so the first call notifies for either state.
     */
    private Boolean mHasTaskFinished;

    @Override
    public void setCoinBubbleViews(Activity activity, CoinBubbleView... coinBubbleViews) {
        super.setCoinBubbleViews(activity, coinBubbleViews);
        for (CoinBubbleView coinBubbleView : mCoinBubbleViews) {
            coinBubbleView.setOnClickListener(this);
            // Views start hidden and are shown only after a bubble is bound.
            coinBubbleView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initBubbles() {
        if (hasTaskFinished()) {
            for (int index = 0; index < mCoinBubbleViews.size(); index++) {
                CoinBubbleView coinBubbleView = mCoinBubbleViews.get(index);
                onBubbleReward(index, coinBubbleView);
            }
            notifyNoTask();
            return;
        }
        // b() runs only when the state was unknown or finished.
        if (mHasTaskFinished == null || mHasTaskFinished) {
            if (mListener != null) {
                mListener.b();
            }
        }
        mHasTaskFinished = false;
        for (int i = 0; i < mBubbleList.size(); i++) {
            // 如果符合条件设置过 则不需要再次设置
            Bubble bubble = mBubbleList.get(i);
            // Bubbles already shown, or complete, need no new view.
            if (hasBindViewOrComplete(bubble)) {
                continue;
            }
            for (CoinBubbleView coinBubbleView : mCoinBubbleViews) {
                // A non-null tag marks a busy view, and each bubble takes the first free one. With
                // 3 views and 4 pending bubbles, the fourth stays unshown until a view is freed.
                if (coinBubbleView.getTag() != null) {
                    continue;
                }
                coinBubbleView.setTag(bubble);
                if (coinBubbleView.getVisibility() != View.VISIBLE) {
                    coinBubbleView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    private void notifyNoTask() {
        if (mHasTaskFinished == null || !mHasTaskFinished) {
            if (mListener != null) {
                mListener.a();
            }
        }
        mHasTaskFinished = true;
    }

    private boolean hasTaskFinished() {
        // A null or empty list counts as finished.
        if (mBubbleList == null || mBubbleList.isEmpty()) {
            return true;
        }
        for (Bubble bubble : mBubbleList) {
            if (bubble.isComplete()) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * True when a view already holds a bubble with the same id; that view is cleared if the bubble
     * is now complete, or its tag is refreshed with the new data. Otherwise it returns whether the
     * data is complete, so complete bubbles never get a view.
     */
    private boolean hasBindViewOrComplete(Bubble data) {
        for (int index = 0; index < mCoinBubbleViews.size(); index++) {
            CoinBubbleView coinBubbleView = mCoinBubbleViews.get(index);
            Bubble temp = (Bubble) coinBubbleView.getTag();
            if (temp == null || !TextUtils.equals(data.getId(), temp.getId())) {
                continue;
            }
            // 如果当前view展示的是已经完成的任务，需要改变状态
            if (data.isComplete()) {
                onBubbleReward(index, coinBubbleView);
            } else {
                coinBubbleView.setTag(data);
            }
            // 如果当前view展示的不是已完成的任务，说明已经显示 不需要重新设置
            return true;
        }
        return data.isComplete();
    }

    @Override
    protected void onBubbleReward(int index, CoinBubbleView coinBubbleView) {
        // Clearing the tag frees the view for initBubbles to bind another bubble.
        coinBubbleView.setTag(null);
        coinBubbleView.setBubbleStatus(false);
        coinBubbleView.setVisibility(View.GONE);
    }

    @Override
    public void updateBubbleStatus() {
        // The duration is read once and used for every bound view.
        long readDuration = PlayDurationManager.getInstance().getPlayDuration();
        for (CoinBubbleView coinBubbleView : mCoinBubbleViews) {
            Bubble bubble = (Bubble) coinBubbleView.getTag();
            if (bubble == null) {
                continue;
            }
            setBubbleViewStatus(bubble, coinBubbleView, readDuration);
        }
    }

    @Override
    public void onClick(View v) {
        // The index is stored in the shared field before onBubbleClick runs.
        mClickIndex = mCoinBubbleViews.indexOf(v);
        if (mClickIndex < 0) {
            Log.d(TAG, "onClick: the coinBubbleList does't contain the click view");
            return;
        }
        CoinBubbleView coinBubbleView = (CoinBubbleView) v;
        Bubble bubble = (Bubble) coinBubbleView.getTag();
        onBubbleClick(bubble, coinBubbleView);
    }
}
