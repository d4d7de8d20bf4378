package com.selvirel.video.qkdbase.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

/**
 * Tells the user that coins were made good to them (a compensation): the text, the coins and a
 * button that closes it.
 */
public class CoinGainDialog extends AlertDialog {

    public CoinGainDialog(Activity activity) {
        super(activity);
    }

    /**
     * @param subText  a second line under the coins, or null
     * @param icon     an icon url, or null (the plain dialog shows none)
     * @param jumpUrl  a page the button opens, or null (the plain dialog only closes)
     * @param from     where the dialog shows, for reports
     */
    public void setData(String text, int coin, String subText, String icon, String button, String jumpUrl, String from) {
        setTitle(TextUtils.isEmpty(text) ? "金币补偿" : text);
        setMessage("+" + coin + "金币" + (TextUtils.isEmpty(subText) ? "" : "\n" + subText));
        setButton(BUTTON_POSITIVE, TextUtils.isEmpty(button) ? "知道了" : button, (d, which) -> dismiss());
    }
}
