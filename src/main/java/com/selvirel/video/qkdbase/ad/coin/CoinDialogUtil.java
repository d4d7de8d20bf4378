package com.selvirel.video.qkdbase.ad.coin;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * The reward dialog's type for a task's award type, and its award texts with the coins in red.
 */
public final class CoinDialogUtil {

    private static final int COIN_COLOR = Color.parseColor("#FB4E4C");

    private CoinDialogUtil() {
    }

    /**
     * Award type 2 pays through a reward ad; 1 adds an ad-doubling offer, which only the check-in
     * has; anything else is plain coins.
     */
    public static CoinDialogManager.Type getDialogType(int awardType, CoinDialogManager.From from) {
        if (awardType == 2) {
            return CoinDialogManager.Type.REWARD_AD;
        }
        if (awardType == 1 && (from == CoinDialogManager.From.CHECK_IN || from == CoinDialogManager.From.CHECK_IN_MORE)) {
            return CoinDialogManager.Type.COIN_REWARD_AD;
        }
        return CoinDialogManager.Type.COIN;
    }

    /** "+30金币". */
    public static SpannableString getCoinAwardText(int coin) {
        return red("+" + coin + "金币", "+" + coin);
    }

    /** The check-in award: the server's text, else "第3天签到 +30金币", with the bonus named. */
    public static SpannableString getCheckInAwardText(String coinTxt, int day, int coin, int bonus) {
        String head = TextUtils.isEmpty(coinTxt) ? "第" + day + "天签到 " : coinTxt + " ";
        String text = head + "+" + coin + "金币" + (bonus > 0 ? "（含连签奖励" + bonus + "）" : "");
        return red(text, "+" + coin);
    }

    private static SpannableString red(String text, String part) {
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(part);
        span.setSpan(new ForegroundColorSpan(COIN_COLOR), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
