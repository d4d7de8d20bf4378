package com.selvirel.video.qkdbase.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.SpUtil;

/**
 * The phone-cleaning coin tasks: the once-a-day prompt to clean, and whether speeding up (memory
 * mostly used) or cooling down (battery warm) is worth offering.
 */
public final class CleanTaskManager {

    private static final String KEY_PROMPT_DAY = "key_clean_task_prompt_day";
    private static final CleanTaskManager INSTANCE = new CleanTaskManager();

    private CleanTaskManager() {
    }

    public static CleanTaskManager getInstance() {
        return INSTANCE;
    }

    /** Whether today's clean prompt has shown. */
    public boolean isPromptShownToday() {
        return SpUtil.getInt(KEY_PROMPT_DAY, 0) == DateAndTimeUtils.getToday();
    }

    /** Shows today's clean prompt. */
    public void showPrompt() {
        SpUtil.putInt(KEY_PROMPT_DAY, DateAndTimeUtils.getToday());
        ToastUtil.show("手机垃圾待清理，完成清理任务领金币");
    }

    /** Speeding up is offered when more than 60% of the memory is in use. */
    public boolean isSpeedUpNeeded() {
        ActivityManager am = (ActivityManager) ContextUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem > 0 && info.totalMem - info.availMem > info.totalMem * 0.6;
    }

    /** Cooling down is offered when the battery is at 35 °C or more. */
    public boolean isCoolDownNeeded() {
        Intent battery = ContextUtil.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) >= 350;
    }
}
