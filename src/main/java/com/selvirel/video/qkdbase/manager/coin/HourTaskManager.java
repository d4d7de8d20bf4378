package com.selvirel.video.qkdbase.manager.coin;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The hourly coin task's countdown (CoinTaskManager.getHourTaskManager()): the time left until the
 * first hour task can be claimed, ticked once a second to the listeners, who hear onFinish() when
 * it reaches zero.
 */
public class HourTaskManager {

    /** Countdown ticks: onTick(timeLeft) each second, onFinish() when the task can be claimed. */
    public interface CountDownListener {
        void onTick(long timeLeftInMillis);

        void onFinish();
    }

    private final List<CountDownListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HourTask task;
    private long endAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = getTimeLeftInMillis();
            for (CountDownListener listener : new ArrayList<>(listeners)) {
                if (left > 0) {
                    listener.onTick(left);
                } else {
                    listener.onFinish();
                }
            }
            if (left > 0) {
                handler.postDelayed(this, Math.min(1000L, left));
            }
        }
    };

    /** Starts the countdown of this hour task (null or finished: none). */
    public void start(HourTask hourTask) {
        handler.removeCallbacks(tick);
        task = hourTask;
        endAt = SystemClock.elapsedRealtime() + (hourTask == null ? 0 : hourTask.getRemainTime() * 1000L);
        if (hourTask != null && !hourTask.isFinished() && getTimeLeftInMillis() > 0) {
            handler.postDelayed(tick, Math.min(1000L, getTimeLeftInMillis()));
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        task = null;
        endAt = 0;
    }

    public void addCountDownListener(CountDownListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCountDownListener(CountDownListener listener) {
        listeners.remove(listener);
    }

    /** Whether the hour task can be claimed now. */
    public boolean isClaimable() {
        return task != null && !task.isFinished() && getTimeLeftInMillis() == 0;
    }

    /** Milliseconds left until the hour task can be claimed. */
    public long getTimeLeftInMillis() {
        return Math.max(0L, endAt - SystemClock.elapsedRealtime());
    }

    /** Whether the hourly task is on (A/B). */
    public static boolean isHourTaskEnabled() {
        return AbTestManager.getInstance().isHourTaskAbEnabled();
    }

    /** The first hour task of the task list, or null. */
    public static HourTask getFirstHourTask() {
        CoinTasksModel model = CoinTaskManager.getInstance().getTasksModel();
        if (model == null || model.getHourTasks() == null || model.getHourTasks().isEmpty()) {
            return null;
        }
        return model.getHourTasks().get(0);
    }

    /**
     * Shows the hour-task guide: the screen dimmed, with a note under the block at rect. A tap
     * closes it; a guide that is not the first on this visit also closes by itself after 3 s.
     */
    public static void showGuide(Activity activity, ViewGroup root, View anchor, Rect rect, boolean first) {
        if (root == null || activity.isFinishing()) {
            return;
        }
        FrameLayout guide = new FrameLayout(activity);
        guide.setBackgroundColor(Color.parseColor("#99000000"));
        TextView note = new TextView(activity);
        note.setText("整点领金币，每小时都能领一次");
        note.setTextColor(Color.WHITE);
        note.setTextSize(16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        params.topMargin = rect.bottom;
        guide.addView(note, params);
        guide.setOnClickListener(v -> root.removeView(guide));
        root.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!first) {
            guide.postDelayed(() -> root.removeView(guide), 3000L);
        }
    }
}
