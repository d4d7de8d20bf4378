/*
 * Shows one living-index item in a title-less dialog whose window background is made transparent.
 * The constructor inflates the layout and wires the close button to dismiss. setSuggestion must
 * then be called to fill the location line, icon, title and advice from the item and the caller's
 * current weather.
 */
package com.selvirel.video.weather.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.weather.model.WeatherSuggestion;
import com.selvirel.video.weather.R;

/**
 * A living index in full: where and what the weather is (the location mark for the current
 * district), the index's icon, name and verdict, and its advice.
 */
public class WeatherSuggestionDialog extends Dialog {

    public WeatherSuggestionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_weather_suggestion);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        findViewById(R.id.tvClose).setOnClickListener(v -> dismiss());
    }

    public void setSuggestion(WeatherSuggestion.Item item, boolean isCurrentDistrict, String district,
                              String nowText, String temperature) {
        TextView tvLocation = findViewById(R.id.tvLocation);
        tvLocation.setText(district + "  " + nowText + "  " + temperature);
        // A resource id of 0 leaves the start slot empty, so only the current district gets the
        // location mark; the top, end and bottom slots are always cleared.
        tvLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(
                isCurrentDistrict ? R.drawable.weather_icon_location_dark : 0, 0, 0, 0);
        ((SimpleDraweeView) findViewById(R.id.ivIcon)).setImageURI(item.getIconUrl());
        ((TextView) findViewById(R.id.tvTitle)).setText(item.getText() + "：" + item.getBrief());
        ((TextView) findViewById(R.id.tvDetails)).setText(item.getDetails());
    }
}
