/*
 * Binds one coin task to a list row. setTask fills the texts and starts a once-a-second tick that
 * redraws the button until the task's cooldown runs out. The cooldown is kept as an end time on
 * the elapsed-realtime clock, and getCD turns it back into whole seconds for both the tick and the
 * button. The child views are looked up in onFinishInflate, so the row must come from an inflated
 * layout before setTask is called.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.video.qkdbase.R;

/**
 * One row of the task list: title, description with the progress, coins, and a button by status
 * (去完成, 领取, 已完成, 继续). A task in its cooldown between two rounds counts the wait down on
 * the button.
 */
public class CoinTaskView extends LinearLayout {

    private CoinTask task;
    private TextView titleView;
    private TextView descView;
    private TextView coinView;
    private TextView buttonView;
    private View divider;
    /** SystemClock.elapsedRealtime() at which the cooldown ends. */
    private long cooldownEnd;
    /**
     * Redraws first and reschedules only while seconds remain, so the last run shows the plain
     * status button and the loop ends by itself.
     */
    private final Runnable cooldownTick = new Runnable() {
        @Override
        public void run() {
            showButton();
            if (getCD() > 0) {
                postDelayed(this, 1000L);
            }
        }
    };

    public CoinTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.task_title);
        descView = findViewById(R.id.task_desc);
        coinView = findViewById(R.id.task_coin);
        buttonView = findViewById(R.id.task_button);
        divider = findViewById(R.id.task_divider);
    }

    public void setTask(CoinTask task) {
        this.task = task;
        titleView.setText(task.getTitle());
        // Progress is added only for multi-step tasks: progress 2 of a total of 5 gives the
        // description plus "（2/5）", while a total of 1 shows the bare description.
        descView.setText(task.getTotalProgress() > 1
                ? task.getDesc() + "（" + task.getProgress() + "/" + task.getTotalProgress() + "）" : task.getDesc());
        coinView.setText("+" + task.getCoin());
        // Drops any tick still pending from an earlier task, so a reused row runs one loop instead
        // of several stacked ones.
        removeCallbacks(cooldownTick);
        // getCd is in seconds. A cooldown of 0 puts the end at now, so the first tick finds no
        // time left and does not repost.
        cooldownEnd = SystemClock.elapsedRealtime() + task.getCd() * 1000L;
        cooldownTick.run();
    }

    public CoinTask getTask() {
        return task;
    }

    public void hideBottomDivider(boolean hide) {
        divider.setVisibility(hide ? GONE : VISIBLE);
    }

    /** Seconds left before the task's next round may start (0: none). */
    public long getCD() {
        // Rounds up: 1500 ms left gives (1500 + 999) / 1000 = 2, 1 ms gives 1, and any time at or
        // past the end gives 0.
        return Math.max(0, (cooldownEnd - SystemClock.elapsedRealtime() + 999) / 1000L);
    }

    private void showButton() {
        long cd = getCD();
        int status = task.getStatus();
        buttonView.setEnabled(!task.isDone());
        // Only status 1 shows the countdown; the other statuses keep their label even while time
        // remains. The formatter takes milliseconds, and the first three characters of its result
        // are cut off.
        if (status == 1 && cd > 0) {
            buttonView.setText(DateAndTimeUtils.getInstance().formatCountdown(cd * 1000L).substring(3));
        } else {
            // Any status other than 2, 3 and 4 falls back to 去完成, and so does status 1 once its
            // cooldown is over.
            buttonView.setText(status == 2 ? "领取" : status == 3 ? "已完成" : status == 4 ? "继续" : "去完成");
        }
        buttonView.setBackgroundResource(status == 2 ? R.drawable.bg_half_corner_red_btn
                : status == 3 ? R.drawable.bg_half_corner_gray_btn : R.drawable.bg_half_corner_gold_btn);
    }
}
