/*
 * Reads the alert list from the intent and inflates one card per alert into the ll_alerts
 * container, in list order. The back icon finishes the screen.
 */
package com.selvirel.video.weather.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.weather.model.WeatherAlert;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.weather.R;

import java.util.List;

/**
 * The weather alerts in force (extra "key_data", a List of WeatherAlert), one card each: level
 * icon, kind and level, the issuing office and time, and the text.
 */
public class WeatherAlertActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weather_alert;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        // The cast is unchecked: if the extra holds anything other than WeatherAlert elements, the
        // loop below fails with a ClassCastException.
        List<WeatherAlert> alerts = (List<WeatherAlert>) getIntent().getSerializableExtra("key_data");
        if (alerts == null) {
            // Without the extra the container stays empty.
            return;
        }
        ViewGroup container = findViewById(R.id.ll_alerts);
        for (WeatherAlert alert : alerts) {
            // Inflated with the container as parent so the card's layout params are made for it,
            // but not attached, so it can be filled before addView.
            View card = LayoutInflater.from(this).inflate(R.layout.item_weather_alert, container, false);
            ((SimpleDraweeView) card.findViewById(R.id.iv_alert)).setImageURI(alert.getAlertIcon(this));
            ((TextView) card.findViewById(R.id.tv_alert_title)).setText(alert.getAlertTitle());
            ((TextView) card.findViewById(R.id.tv_alert_from)).setText(alert.getTitle() + "  " + alert.getPubDate());
            ((TextView) card.findViewById(R.id.tv_alert_desc)).setText(alert.getDescription());
            container.addView(card);
        }
    }
}
