package com.selvirel.flavor.exit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.dialog.ExitInterceptDialog;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

/**
 * The exit dialog with the exit-intercept ad that the main screen preloaded
 * (WeatherAdManager.showExitInterceptAd) shown under its message; without a loaded ad it is the
 * plain exit dialog. The ad leaves the dialog when it closes, so it can be shown again.
 */
public class ExitInterceptAdDialog extends ExitInterceptDialog {

    public ExitInterceptAdDialog(Activity activity) {
        super(activity);
        AdPersonalLayout ad = WeatherAdManager.getInstance().getPersonalLayout();
        if (ad == null) {
            return;
        }
        if (ad.getParent() instanceof ViewGroup) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
        View message = findViewById(R.id.dialog_message);
        ViewGroup body = (ViewGroup) message.getParent();
        body.addView(ad, body.indexOfChild(message) + 1);
        setOnDismissListener(dialog -> body.removeView(ad));
    }
}
