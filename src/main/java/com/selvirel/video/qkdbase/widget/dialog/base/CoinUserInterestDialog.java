package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.AlertDialog;
import android.content.Context;

import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

/**
 * The user-interest coin task: the user picks what they like to read; choosing at least one
 * moves the task on.
 */
public final class CoinUserInterestDialog {

    private static final String[] INTERESTS = {"天气", "新闻", "视频", "生活", "健康", "旅行"};

    private CoinUserInterestDialog() {
    }

    /** @param from where the dialog opens (1: the task center) */
    public static AlertDialog newInstance(Context context, CoinTask task, int from) {
        boolean[] chosen = new boolean[INTERESTS.length];
        return new AlertDialog.Builder(context)
                .setTitle("选择你感兴趣的内容")
                .setMultiChoiceItems(INTERESTS, chosen, (dialog, which, isChecked) -> chosen[which] = isChecked)
                .setNegativeButton("取消", null)
                .setPositiveButton("完成", (dialog, which) -> {
                    for (boolean c : chosen) {
                        if (c) {
                            CoinTaskManager.getInstance().submitTask(task.getTaskId());
                            return;
                        }
                    }
                    ToastUtil.show("至少选择一项");
                })
                .create();
    }
}
