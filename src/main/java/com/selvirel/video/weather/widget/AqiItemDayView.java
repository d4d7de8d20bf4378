/*
 * One day's column in the AQI row. It inflates item_5d_aqi and fills the week, date, AQI value and
 * level from a WeatherAir, highlights today, and dims days flagged as isPre. In onMeasure it
 * places a point in chatView whose height is proportional to the AQI between the min and max the
 * parent sets, and getPointX/getPointY turn that point into coordinates Aqi5DaysView uses for its
 * curve. The min and max must be set before measuring for the point to be right.
 */
package com.selvirel.video.weather.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.noober.background.drawable.DrawableCreator;
import com.selvirel.sdk.weather.WeatherUtil;
import com.selvirel.sdk.weather.model.WeatherAir;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.utils.WeatherThemeUtil;

public class AqiItemDayView extends LinearLayout {
    private TextView tvWeek;
    private TextView tvDate;
    private TextView tvAqi;
    private TextView tvAqiLevel;
    private View chatView;
    /**
     * Local offsets computed in onMeasure; the getters add the item's x and chatView's y to them.
     */
    private float pointX;
    private float pointY;
    private int maxAqi;
    private int minAqi;

    private WeatherAir weatherAir;

    public AqiItemDayView(Context context) {
        this(context, null);
    }

    public AqiItemDayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiItemDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AqiItemDayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_5d_aqi, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tvWeek = findViewById(R.id.tvWeek);
        tvDate = findViewById(R.id.tvDate);
        tvAqi = findViewById(R.id.tvAqi);
        tvAqiLevel = findViewById(R.id.tvAqiLevel);
        chatView = findViewById(R.id.chatView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (weatherAir != null) {
            pointX = 1f * chatView.getMeasuredWidth() / 2;
            float chatViewHeight = chatView.getMeasuredHeight();
            // When min and max are equal, for example a single day or the same AQI every day, the
            // point goes to mid-height, which also avoids dividing by zero.
            if (maxAqi == minAqi) {
                pointY = 1f * chatViewHeight / 2;
            } else {
                // The max AQI maps to the top (0) and the min to the bottom. For example, with
                // height 100, min 50, max 150 and AQI 100: 100/100*(150-100) = 50.
                pointY = 1f * chatViewHeight / (maxAqi - minAqi) * (maxAqi - weatherAir.getAqi());
            }
        }
    }

    public void setMaxAqi(int maxAqi) {
        this.maxAqi = maxAqi;
    }

    public void setMinAqi(int minAqi) {
        this.minAqi = minAqi;
    }

    public float getPointX() {
        // getX is this item's position in its parent, so the value is meaningful only after
        // layout.
        return getX() + pointX;
    }

    public float getPointY() {
        // Adds chatView's vertical offset within this item to the scaled point.
        return chatView.getY() + pointY;
    }

    public View getChatView() {
        return chatView;
    }

    public WeatherAir getWeatherAir() {
        return weatherAir;
    }

    public int getColor() {
        // Returns 0 (fully transparent) when no data is bound.
        return weatherAir == null ? 0 : ContextCompat.getColor(getContext(), WeatherUtil.getAqiColor(weatherAir.getAqi()));
    }

    /**
     * weatherAir is dereferenced directly, so it must not be null.
     */
    public void setWeatherAir(WeatherAir weatherAir) {
        this.weatherAir = weatherAir;
        tvWeek.setText(weatherAir.getSmartWeek());
        tvDate.setText(weatherAir.getDisplayDate());
        tvAqi.setText(weatherAir.getAqi() + "");
        tvAqiLevel.setText(WeatherUtil.getAqiLevel(weatherAir.getAqi()));
        boolean isPre = weatherAir.isPre();
        // Resource 0 clears the highlight for days other than today, which matters when a reused
        // item is rebound.
        setBackgroundResource(weatherAir.isToday() ? WeatherThemeUtil.getHighlightBgRes(getContext()) : 0);
        tvWeek.setEnabled(!isPre);
        tvAqi.setEnabled(!isPre);
        int color = ContextCompat.getColor(getContext(), WeatherUtil.getAqiColor(weatherAir.getAqi()));
        tvAqiLevel.setTextColor(color);
        // The level badge is outlined in the same AQI colour as its text.
        tvAqiLevel.setBackground(new DrawableCreator.Builder()
                .setStrokeColor(color)
                .setStrokeWidth(ScreenUtil.dip2px(.5f))
                .setCornersRadius(ScreenUtil.dip2px(2))
                .build());
        tvAqiLevel.setAlpha(isPre ? .5f : 1);
    }
}
