/*
 * Translucent rounded banner that shows the first weather alert's icon and title. A click opens an
 * alert page through Router and passes the full alert list. setData hides the banner for a null or
 * empty list; otherwise it shows the banner, logs an exposure report and refreshes the icon and
 * text.
 */
package com.selvirel.video.weather.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.framework.router.Router;
import com.noober.background.drawable.DrawableCreator;
import com.selvirel.sdk.weather.model.WeatherAlert;
import com.selvirel.util.DensityUtil;
import com.selvirel.video.weather.R;

import java.util.List;

import statistic.report.ReportUtil;

public class WeatherAlertView extends RelativeLayout implements View.OnClickListener {

    private SimpleDraweeView iv_alert;
    private TextView tv_alert;
    List<WeatherAlert> weatherAlerts;

    public WeatherAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.vg_weather_alert, this, true);
        int cornerRadius = DensityUtil.dp2px(4);
        // The background is a translucent black fill with 4dp corners, built in code rather than
        // taken from the layout.
        setBackground(new DrawableCreator.Builder()
            .setSolidColor(Color.parseColor("#33000000"))
            .setCornersRadius(cornerRadius)
            .build());
        iv_alert = findViewById(R.id.iv_alert);
        tv_alert = findViewById(R.id.tv_alert);
        setOnClickListener(this);
    }

    private void reportExpose() {
        ReportUtil.create(4035).put("page", "weather_alert").put("action", "3").report();
    }

    private void reportClick() {
        ReportUtil.create(4035).put("page", "weather_alert").put("action", "4").report();
    }


    @Override
    public void onClick(View view) {
        // Passes the whole alert list, not only the first alert shown in the banner.
        Router.build("qkan://app/weather_activity_alert")
                .with("key_data", weatherAlerts)
                .go(getContext());
        reportClick();
    }

    public void setData(List<WeatherAlert> weatherAlerts) {
        // On a null or empty list the method returns before the assignment, so the earlier list
        // stays stored while the banner is gone.
        if (weatherAlerts == null || weatherAlerts.size() == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
            // An exposure is logged on every call that has data, including repeated calls with the
            // same list.
            reportExpose();
        }
        this.weatherAlerts = weatherAlerts;
        updateView();
    }

    private void updateView() {
        // setData only gets here with a non-empty list, so index 0 exists.
        WeatherAlert weatherAlert = this.weatherAlerts.get(0);
        iv_alert.setImageURI(weatherAlert.getAlertIcon(getContext()));
        tv_alert.setText(weatherAlert.getAlertTitleAndDes());
    }
}
