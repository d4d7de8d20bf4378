package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;

/**
 * A text that counts seconds down (the newbie tasks' time left), formatted by its TimeFormat,
 * telling its listener when it reaches zero. Button style 1 shows it on a red pill.
 */
public class CoinTaskCountdownTextView extends TextView {

    public interface CountdownListener {
        void onFinish();
    }

    public interface TimeFormat {
        String format(long seconds);
    }

    private CountdownListener listener;
    private TimeFormat timeFormat;
    /** SystemClock.elapsedRealtime() at which the countdown ends. */
    private long endAt;
    /** Counting, though paused while the view is off the window (its row scrolled away or dropped). */
    private boolean counting;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = getRemainTime();
            setText(timeFormat == null ? String.valueOf(left) : timeFormat.format(left));
            counting = left > 0;
            if (counting) {
                postDelayed(this, 1000L);
            } else if (listener != null) {
                listener.onFinish();
            }
        }
    };

    public CoinTaskCountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void setTimeFormat(TimeFormat timeFormat) {
        this.timeFormat = timeFormat;
    }

    /** Starts counting down from seconds, less the seconds already passed. */
    public void setDuration(long seconds, int passedSeconds) {
        removeCallbacks(tick);
        endAt = SystemClock.elapsedRealtime() + (seconds - passedSeconds) * 1000L;
        tick.run();
    }

    public void setCountdownButtonStyle(int style) {
        setBackgroundResource(style == 1 ? R.drawable.bg_countdown_red : 0);
    }

    /** Seconds left (0 once over). */
    public long getRemainTime() {
        return Math.max(0, (endAt - SystemClock.elapsedRealtime() + 999) / 1000L);
    }

    public void stopCountDown() {
        counting = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (counting) {
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
