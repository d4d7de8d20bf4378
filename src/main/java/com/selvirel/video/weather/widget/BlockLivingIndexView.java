/*
 * Shows a home block with today's lunar calendar and a three-column grid of living-index
 * suggestions, which ad entries can extend. The constructors inflate the layout and set up the
 * grid and the lunar view. setData then fills the lunar view, builds a fresh adapter over the
 * weather info's suggestion list and loads a superscript text ad. Ad entries come from
 * WeatherAdManager in one of two ways: appended to that list before the adapter is built, or added
 * later by a config listener to whichever adapter is current. Tapping an ad item opens its jump
 * URL, and tapping any other item opens a suggestion dialog.
 */
package com.selvirel.video.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.norvarel.framework.router.RouterUtil;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLFrameLayout;
import com.selvirel.sdk.config.model.AdConfigModel2;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.config.model.WeatherAdMenus;
import com.selvirel.sdk.weather.model.ChineseCalendar;
import com.selvirel.sdk.weather.model.WeatherDay;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.sdk.weather.model.WeatherSuggestion;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.base.QBaseAdapter;
import com.selvirel.video.qkdbase.base.QBaseViewHolder;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.view.dialog.WeatherSuggestionDialog;
import com.selvirel.video.weather.view.widget.LunarView;

import java.util.List;

import statistic.report.ReportUtil;

public class BlockLivingIndexView extends BLFrameLayout {

    /**
     * Kept so the click handler can read the current weather text and today's forecast when it
     * builds the dialog; setData replaces it on each call.
     */
    private WeatherInfo weatherInfo;
    LunarView lunarView;
    private RecyclerView recyclerView;

    /**
     * Rebuilt on every setData call; the deferred ad listener reads this field when its callback
     * fires, so late ad menus go to the newest adapter.
     */
    private QBaseAdapter<WeatherSuggestion.Item, QBaseViewHolder> adapter;

    public BlockLivingIndexView(Context context) {
        this(context, null);
    }

    public BlockLivingIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlockLivingIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_block_living_index, this, true);
        setBackground(new DrawableCreator.Builder()
                .setSolidColor(ContextCompat.getColor(context, R.color.color_ECF1F4))
                .build());
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        lunarView = findViewById(R.id.lunar_view);
        // Replaces the lunar view's header with this block's own title layout before any data
        // arrives.
        lunarView.setTitleLayout(R.layout.home_block_living_index_lunar_title);
    }

    private void bindSuperscriptTextualAd() {
        // The cast requires the view with id adSuperscriptTextual to implement IWeatherAdView; the
        // manager does the actual loading on its delayed path.
        WeatherAdManager.getInstance().loadAdDelayed(AdConstants.AdPlot.WEATHER_SUPERSCRIPT_TEXTUAL_2, (IWeatherAdView) findViewById(R.id.adSuperscriptTextual));
    }

    public void setData(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
        // Lunar data is optional; when it is null the lunar view keeps whatever it showed before.
        ChineseCalendar todayChineseCalendar = weatherInfo.getTodayChineseCalendar();
        if (todayChineseCalendar != null) {
            lunarView.setData(todayChineseCalendar);
        }
        List<WeatherSuggestion.Item> adMenus = WeatherAdManager.getInstance().getLifeIndexAdMenus();
        List<WeatherSuggestion.Item> livingSuggestions = weatherInfo.getSuggestion().getLivingSuggestions();
        if (adMenus != null && !adMenus.isEmpty()) {
            // Ad items are placed after the regular suggestions in the list that is handed to the
            // adapter.
            livingSuggestions.addAll(adMenus);
        } else {
            // With no ad menus available yet, this waits for the ad config and then adds its menus
            // to the adapter rather than to the list.
            WeatherAdManager.getInstance().addConfigListener(new WeatherAdManager.OnGetWeatherAdConfigListener() {
                @Override
                public void onGetConfig(AdConfigModel2 config, WeatherAdMenus menus) {
                    if (menus == null || menus.getLifeIndexAdMenus() == null || menus.getLifeIndexAdMenus().isEmpty()) {
                        return;
                    }
                    // Guards against a callback that fires before the adapter below is assigned;
                    // menus arriving then are dropped, not queued.
                    if (adapter == null) {
                        return;
                    }
                    adapter.addData(menus.getLifeIndexAdMenus());
                }
                @Override
                public void onGetConfigFailed() {}
            });
        }
        adapter = new QBaseAdapter<WeatherSuggestion.Item, QBaseViewHolder>(R.layout.item_living_index, livingSuggestions) {
            @Override
            protected void convert(QBaseViewHolder helper, WeatherSuggestion.Item item) {
                helper.setImage(R.id.ivIcon, item.getIconUrl())
                        .setText(R.id.tvTitle, item.getBrief())
                        .setText(R.id.tvDesc, item.getText());
                // Exposure is reported with action 3 each time convert runs for a non-ad item, so
                // rebinding the same item reports it again.
                if (!item.isAd()) {
                    ReportUtil.create(4010).put("type", "0").put("action", "3").put("name", item.getText()).report();
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The item is looked up by position in the adapter's current data, which also holds
            // any ad entries added later.
            WeatherSuggestion.Item item = (WeatherSuggestion.Item) adapter1.getData().get(position);
            if (item.isAd()) {
                // Assumes the view's context is an Activity; the ad item's jump URL is parsed into
                // a Uri and handed to the router.
                RouterUtil.openSpecifiedPage((Activity) getContext(), Uri.parse(item.getJumpUrl()));
            } else {
                WeatherSuggestionDialog weatherSuggestionDialog = new WeatherSuggestionDialog(view.getContext());
                CityModel cityModel = WeatherCityManager.getInstance().getCurrentCity();
                WeatherDay todayWeather = weatherInfo.getTodayWeather();
                // The dialog gets the tapped item and a flag telling whether the current city is
                // the current district (false when there is no city). It also gets the district
                // name or an empty string, the current weather text, and today's temperature, or
                // "--" when today has no forecast.
                weatherSuggestionDialog.setSuggestion((WeatherSuggestion.Item) adapter1.getData().get(position), cityModel != null && WeatherCityManager.getInstance().isCurrentDistrict(cityModel.districtCode), cityModel == null ? "" : cityModel.district, weatherInfo.getNow().getText(), todayWeather == null ? "--" : todayWeather.getSmartTemperature());
                DialogManager.showDialog(view.getContext(), weatherSuggestionDialog);
                // Action 4 marks a tap on a non-ad suggestion and pairs with the action 3 exposure
                // reported in convert.
                ReportUtil.create(4010).put("type", "0").put("action", "4").put("name", item.getText()).report();
            }

        });

        // The superscript ad is requested again on every setData call.
        bindSuperscriptTextualAd();
    }
}
