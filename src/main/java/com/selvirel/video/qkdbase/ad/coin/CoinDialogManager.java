package com.selvirel.video.qkdbase.ad.coin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;

/**
 * The reward dialog of the task center: the award text, "开心收下" to take the coins, and for the
 * ad types an offer to earn more by watching a video. For the check-in the offer claims the day's
 * extra coins itself (a second offer may follow); for a task it hands the reward to the listener,
 * whose caller claims it. A check-in dialog may carry the reminder switch.
 */
public class CoinDialogManager {

    public enum Type {
        /** Plain coins. */
        COIN,
        /** The coins come from watching a reward video. */
        REWARD_AD,
        /** Plain coins plus an offer to double them with a video. */
        COIN_REWARD_AD
    }

    public enum From {
        TASK_HOUR, TASK_DEFAULT, TASK_LOTTERY, TASK_VIDEO, TASK_SMALL_VIDEO, TASK_WITHDRAW, TASK_CHECK_IN_REMIND,
        CLEAN_TASK, TASK_REWARD, TASK_COIN_5000, TASK_PERMISSION, TASK_USER_INTEREST, CHECK_IN, CHECK_IN_MORE
    }

    private final Builder builder;
    private OnCoinListener listener;
    private int remaining;

    private CoinDialogManager(Builder builder) {
        this.builder = builder;
        this.remaining = builder.remaining;
    }

    public void setOnCoinListener(OnCoinListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog. */
    public void show() {
        Activity activity = builder.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        boolean checkIn = builder.from == From.CHECK_IN || builder.from == From.CHECK_IN_MORE;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_coin_reward);
        ((TextView) dialog.findViewById(R.id.tv_coin_award)).setText(builder.awardText);
        dialog.findViewById(R.id.tv_coin_bonus).setVisibility(builder.showBonus ? View.VISIBLE : View.GONE);
        TextView confirm = dialog.findViewById(R.id.tv_coin_confirm);
        confirm.setText(builder.type == Type.REWARD_AD ? "放弃奖励" : builder.needExtraTask ? "领取并继续" : "开心收下");
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (builder.type != Type.REWARD_AD && listener != null) {
                listener.onReward(true, builder.coin, 0, builder.taskId);
            }
        });
        TextView ad = dialog.findViewById(R.id.tv_coin_ad);
        ad.setText(offerText(builder.extraTxt, builder.extraCoin));
        ad.setVisibility(builder.type != Type.COIN && (!checkIn || remaining > 0) ? View.VISIBLE : View.GONE);
        ad.setOnClickListener(v -> {
            if (!checkIn) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onReward(true, builder.coin, builder.extraCoin, builder.taskId);
                }
                return;
            }
            int extra = builder.extraCoin;
            QkdApi.getUserApi().claimCheckInExtra();
            remaining--;
            if (remaining > 0 && builder.secondExtraCoin > 0) {
                ad.setText(offerText(builder.secondExtraTxt, builder.secondExtraCoin));
                builder.extraCoin = builder.secondExtraCoin;
            } else {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onReward(false, extra, 0, builder.taskId);
            }
        });
        View remind = dialog.findViewById(R.id.ll_coin_remind);
        remind.setVisibility(builder.remindListener != null ? View.VISIBLE : View.GONE);
        if (builder.remindListener != null) {
            SwitchButton remindSwitch = dialog.findViewById(R.id.sb_coin_remind);
            remindSwitch.setCheckedImmediatelyWithoutCallback(AccountUtil.getInstance().isLogin()
                    && SpUtil.getBoolean(AccountSPKey.getCheckInRemindKey(), false));
            remindSwitch.setOnCheckedChangeListener(builder.remindListener);
        }
        DialogManager.showDialog(activity, dialog);
    }

    private static String offerText(String text, int coin) {
        return (TextUtils.isEmpty(text) ? "看视频领" : text) + " +" + coin + "金币";
    }

    public static class Builder {
        private Activity activity;
        private Type type = Type.COIN;
        private From from = From.TASK_DEFAULT;
        private String taskId;
        private int coin;
        private boolean showBonus;
        private CharSequence awardText;
        private CompoundButton.OnCheckedChangeListener remindListener;
        private int extraCoin;
        private String extraTxt;
        private boolean needExtraTask;
        private String secondExtraTxt;
        private int remaining = 1;
        private int secondExtraCoin;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setFrom(From from) {
            this.from = from;
            return this;
        }

        public Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setCoin(int coin) {
            this.coin = coin;
            return this;
        }

        /** Whether the award includes the check-in streak bonus. */
        public Builder setShowBonus(boolean showBonus) {
            this.showBonus = showBonus;
            return this;
        }

        public Builder setAwardText(CharSequence awardText) {
            this.awardText = awardText;
            return this;
        }

        /** Where a coin fly-in would land (the balance); the plain dialog has no fly-in. */
        public Builder setCoinTarget(Rect coinTarget) {
            return this;
        }

        /** The reminder switch's listener; the switch shows only with one. */
        public Builder setRemindListener(CompoundButton.OnCheckedChangeListener listener) {
            this.remindListener = listener;
            return this;
        }

        public Builder setExtraCoin(int extraCoin) {
            this.extraCoin = extraCoin;
            return this;
        }

        public Builder setExtraTxt(String extraTxt) {
            this.extraTxt = extraTxt;
            return this;
        }

        /** The task goes on after this reward (a lottery round). */
        public Builder setNeedExtraTask(boolean needExtraTask) {
            this.needExtraTask = needExtraTask;
            return this;
        }

        public Builder setSecondExtraTxt(String secondExtraTxt) {
            this.secondExtraTxt = secondExtraTxt;
            return this;
        }

        /** How many ad-doubling offers are left today. */
        public Builder setRemaining(int remaining) {
            this.remaining = remaining;
            return this;
        }

        public Builder setSecondExtraCoin(int secondExtraCoin) {
            this.secondExtraCoin = secondExtraCoin;
            return this;
        }

        public CoinDialogManager build() {
            return new CoinDialogManager(this);
        }
    }
}
