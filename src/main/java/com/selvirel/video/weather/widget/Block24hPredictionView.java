/*
 * A home-screen block listing hourly forecasts in a horizontal RecyclerView sized so five items
 * fill its width, plus a superscript text ad. setData posts the binding so the RecyclerView has
 * been measured first. displayData then fixes the item width and installs a fresh adapter that
 * binds each WeatherHour's icon and texts, highlights the current hour and dims earlier hours,
 * before loading the ad.
 */
package com.selvirel.video.weather.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.noober.background.drawable.DrawableCreator;
import com.selvirel.sdk.weather.model.WeatherHour;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.base.QBaseAdapter;
import com.selvirel.video.qkdbase.base.QBaseViewHolder;
import com.selvirel.video.qkdbase.util.ResourceUtil;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.utils.WeatherThemeUtil;

import java.util.List;

public class Block24hPredictionView extends LinearLayout {
    private RecyclerView recyclerView;
    /**
     * One fifth of the RecyclerView's measured width; set before the adapter is installed and read
     * in every convert call.
     */
    private int itemWidth;

    public Block24hPredictionView(Context context) {
        this(context, null);
    }

    public Block24hPredictionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Block24hPredictionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_block_24h_prediction, this, true);
        setOrientation(LinearLayout.VERTICAL);
        // The background colour comes from the theme attribute, so it follows the active theme.
        int weatherContentBg = ResourceUtil.getAttrColor(context, R.attr.weather_content_bg);
        setBackground(new DrawableCreator.Builder().setSolidColor(weatherContentBg).build());
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setData(List<WeatherHour> weatherHourList) {
        if (weatherHourList == null) {
            return;
        }
        // Posting defers binding until after pending layout, so getMeasuredWidth is no longer 0;
        // the list is captured by reference.
        recyclerView.post(() -> displayData(weatherHourList));
    }

    private void displayData(List<WeatherHour> weatherHourList) {
        // For example, a 1080px width gives 216px items; integer division drops any remainder, and
        // an unmeasured view gives 0.
        itemWidth = recyclerView.getMeasuredWidth() / 5;
        // Each call replaces the previous adapter with a new one.
        recyclerView.setAdapter(new QBaseAdapter<WeatherHour, QBaseViewHolder>(R.layout.item_24h_prediction, weatherHourList) {
            @Override
            protected void convert(QBaseViewHolder holder, WeatherHour weatherHour) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                // The width is set on every bind because recycled holders keep whatever params
                // they had before.
                layoutParams.width = Block24hPredictionView.this.itemWidth;
                holder.itemView.setLayoutParams(layoutParams);
                holder.setImage(R.id.ivWeather, weatherHour.getIcon())
                        .setText(R.id.tvTime, weatherHour.getDisplayTime())
                        .setText(R.id.tvWeather, weatherHour.getText())
                        .setText(R.id.tvTemperature, weatherHour.getTemperatureDesc())
                        .setText(R.id.tvWind, weatherHour.getWindDesc())
                        .setText(R.id.tvWindLevel, weatherHour.getWindLevelDesc());
                ImageView ivWeather = holder.getView(R.id.ivWeather);
                holder.itemView.setBackgroundResource(weatherHour.isNow()
                        ? WeatherThemeUtil.getHighlightBgRes(Block24hPredictionView.this.getContext()) : 0);
                boolean isPre = weatherHour.isPre();
                holder.getView(R.id.tvTime).setEnabled(!isPre);
                holder.getView(R.id.tvWeather).setEnabled(!isPre);
                holder.getView(R.id.tvTemperature).setEnabled(!isPre);
                holder.getView(R.id.tvWind).setEnabled(!isPre);
                holder.getView(R.id.tvWindLevel).setEnabled(!isPre);
                // The tint must be cleared in the else branch, because holders are recycled and
                // would otherwise keep a previous hour's tint.
                if (isPre) {
                    ivWeather.setColorFilter(ContextCompat.getColor(Block24hPredictionView.this.getContext(), R.color.white_50));
                } else {
                    ivWeather.clearColorFilter();
                }
            }
        });
        // Each displayData call requests the ad again.
        bindAd();
    }

    private void bindAd() {
        // The view with id adSuperscriptTextual is cast, so it must implement IWeatherAdView.
        WeatherAdManager.getInstance().loadAdWithDefaultListener(AdConstants.AdPlot.WEATHER_SUPERSCRIPT_TEXTUAL_1,
                (IWeatherAdView) findViewById(R.id.adSuperscriptTextual));
    }

}
