/*
 * Builds the city weather page's cards; the view type at each position is the integer stored there
 * in the card-type list. Types 1, 8 and the default inflate layouts, and the other types build
 * block views in code, each given list layout params and side margins here. Binding hands each
 * block its slice of the current WeatherInfo and is skipped while no info is set. The
 * current-weather card is remembered when created so getHeaderHeight can give its height to the
 * page.
 */
package com.selvirel.video.weather.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.datamanager.WeatherCityManager;
import com.selvirel.video.weather.view.widget.SpeechView;
import com.selvirel.video.weather.view.widget.WeatherAlertView;
import com.selvirel.video.weather.widget.Block24hPredictionView;
import com.selvirel.video.weather.widget.Block7dPredictionView;
import com.selvirel.video.weather.widget.BlockLivingIndexView;
import com.selvirel.video.weather.widget.BlockVideoPredictionView;
import com.selvirel.video.weather.widget.BlockWeatherView;
import com.selvirel.video.weather.widget.WeatherTodayTomorrowView;

import java.util.List;

/**
 * The cards of a city's weather page, one per entry of the card-type list: 1 the current weather
 * over the background (alerts, read-aloud button, conditions), 8 the 24-hour title and 2 its hour
 * strip, 6 today and tomorrow, 3 the N-day forecast, 7 the weather video, 4 the almanac and
 * living indices, 5 the closing note.
 */
public class WeatherCityWeatherHeaderAdapter extends RecyclerView.Adapter<WeatherCityWeatherHeaderAdapter.CardHolder> {

    private final List<Integer> cardTypes;
    private WeatherInfo weatherInfo;
    /**
     * Last current-weather card created; null until a type 1 card has been made.
     */
    private View nowCard;

    public WeatherCityWeatherHeaderAdapter(List<Integer> cardTypes) {
        this.cardTypes = cardTypes;
    }

    /**
     * Only stores the info; the caller must notify the adapter for the cards to be bound with it.
     */
    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    /** The height of the current-weather card, the part of the page over the weather background. */
    public int getHeaderHeight() {
        // Also 0 after the card exists but before it is laid out, since a view's height is 0 until
        // then.
        return nowCard == null ? 0 : nowCard.getHeight();
    }

    @Override
    public int getItemViewType(int position) {
        return cardTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return cardTypes.size();
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View card;
        switch (viewType) {
            case 1:
                // If the list holds type 1 more than once, nowCard points at the last such card
                // created.
                card = nowCard = inflater.inflate(R.layout.weather_header_now, parent, false);
                break;
            case 8:
                card = inflater.inflate(R.layout.weather_header_title, parent, false);
                break;
            case 2:
                card = new Block24hPredictionView(context);
                break;
            case 6:
                card = new WeatherTodayTomorrowView(context);
                break;
            case 3:
                card = new Block7dPredictionView(context);
                break;
            case 7:
                card = new BlockVideoPredictionView(context);
                break;
            case 4:
                card = new BlockLivingIndexView(context);
                break;
            default:
                card = inflater.inflate(R.layout.weather_header_footer, parent, false);
                break;
        }
        // Views built in code carry no params, and the list needs its own LayoutParams type: full
        // width, height wrapping the content.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Types 1 and 5 span the full width; every other card is inset 12dp at both sides, with
        // 12dp below except after 8 and 2, which get none.
        if (viewType != 1 && viewType != 5) {
            int margin = ScreenUtil.dp2px(12);
            // 8, 2 and 6 make one panel; the other cards stand apart
            params.setMargins(margin, 0, margin, viewType == 8 || viewType == 2 ? 0 : margin);
        }
        card.setLayoutParams(params);
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        // Cards keep their created content until info arrives and the caller notifies the adapter
        // again.
        if (weatherInfo == null) {
            return;
        }
        View card = holder.itemView;
        // Type 8 and the footer have nothing to bind.
        switch (getItemViewType(position)) {
            case 1:
                bindNow(card);
                break;
            case 2:
                ((Block24hPredictionView) card).setData(weatherInfo.getForecastHours());
                break;
            case 6:
                ((WeatherTodayTomorrowView) card).bindData(weatherInfo.getForecastDays());
                break;
            case 3:
                ((Block7dPredictionView) card).setData(weatherInfo.getForecastDays());
                break;
            case 7:
                ((BlockVideoPredictionView) card).setData();
                break;
            case 4:
                ((BlockLivingIndexView) card).setData(weatherInfo);
                break;
            default:
                break;
        }
    }

    private void bindNow(View card) {
        BlockWeatherView blockWeather = card.findViewById(R.id.blockWeather);
        blockWeather.setWeatherNow(weatherInfo.getNow());
        // Air reaches the weather block only when present, while the speech view below is handed
        // it even when null.
        if (weatherInfo.getAir() != null) {
            blockWeather.setWeatherAir(weatherInfo.getAir());
        }
        SpeechView speechView = card.findViewById(R.id.speechView);
        speechView.setWeatherNow(weatherInfo.getNow());
        speechView.setAqi(weatherInfo.getAir());
        speechView.setTodayWeather(weatherInfo.getTodayWeather());
        // The city is null when no listed city has this district code.
        speechView.setCityModel(findCity(weatherInfo.getDistrictCode()));
        ((WeatherAlertView) card.findViewById(R.id.weatherAlert)).setData(weatherInfo.getNow().getAlarms());
    }

    /**
     * Returns the first listed city whose districtCode field equals the given code, or null when
     * none does.
     */
    private static CityModel findCity(String districtCode) {
        for (CityModel city : WeatherCityManager.getInstance().getCityList()) {
            if (TextUtils.equals(city.districtCode, districtCode)) {
                return city;
            }
        }
        return null;
    }

    /**
     * Holds no view references; bindNow finds the current-weather card's views again by id on each
     * bind.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        CardHolder(View itemView) {
            super(itemView);
        }
    }
}
