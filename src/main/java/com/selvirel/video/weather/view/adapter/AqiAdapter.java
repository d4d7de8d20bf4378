/*
 * Builds the air-quality page's cards; the view type at each position is the integer stored there
 * in the card-type list. Type 1 inflates its own head layout, and every other type inflates a
 * shared card frame and puts exactly one child view into flContent. Binding reads that child back
 * as child 0 and fills it from the current WeatherInfo, which setWeatherInfo replaces without
 * refreshing the list. Cards whose data is missing keep whatever text they last showed.
 */
package com.selvirel.video.weather.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.sdk.weather.WeatherUtil;
import com.selvirel.sdk.weather.model.WeatherAir;
import com.selvirel.sdk.weather.model.WeatherInfo;
import com.selvirel.sdk.weather.model.WeatherSuggestion;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.widget.Aqi5DaysView;

import java.util.List;

/**
 * The cards of the air-quality page, one per entry of the card-type list: 1 the AQI with its
 * level, advice and publish time, 2 the pollutants, 5 the health advice, 3 the AQI of the coming
 * days, 6 the health indices, 4 the AQI bands. Before data arrives the cards show "--".
 */
public class AqiAdapter extends RecyclerView.Adapter<AqiAdapter.CardHolder> {

    /**
     * Upper AQI bound of each legend band; each band starts one above the previous top, giving
     * 0-50, 51-100, 101-150, 151-200, 201-300 and 301-500.
     */
    private static final int[] BAND_TOPS = {50, 100, 150, 200, 300, 500};

    /**
     * Position order of the cards; each entry is both the view type and the card shown there.
     */
    private final List<Integer> cardTypes;
    private WeatherInfo weatherInfo;

    public AqiAdapter(List<Integer> cardTypes) {
        this.cardTypes = cardTypes;
    }

    /**
     * Only stores the info; the caller must notify the adapter for bound cards to change.
     */
    public void setWeatherInfo(WeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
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
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 1 has no card frame and no flContent, so onBindViewHolder must deal with it before
        // looking that container up.
        if (viewType == 1) {
            return new CardHolder(inflater.inflate(R.layout.item_aqi_head, parent, false));
        }
        View card = inflater.inflate(R.layout.item_aqi_card, parent, false);
        TextView title = card.findViewById(R.id.tvTitle);
        ViewGroup content = card.findViewById(R.id.flContent);
        // The child added here is cast back by type in onBindViewHolder, so a grid, a TextView or
        // an Aqi5DaysView must stay paired with the same type on both sides.
        switch (viewType) {
            case 2:
                title.setText("污染物");
                content.addView(grid(parent.getContext(), 3));
                break;
            case 5:
                title.setText("健康建议");
                content.addView(text(parent.getContext(), "--", 14, R.color.white));
                break;
            case 3:
                title.setText("空气质量预报");
                content.addView(new Aqi5DaysView(parent.getContext()));
                break;
            case 6:
                title.setText("健康指数");
                content.addView(grid(parent.getContext(), 2));
                break;
            // Every type other than 1, 2, 3, 5 and 6, including 4, gets the band legend, which
            // needs no data and is never rebound.
            default:
                title.setText("空气质量指数标准");
                content.addView(legend(parent.getContext()));
                break;
        }
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        // Before any info is set air is null, and the branches below then leave their
        // placeholders.
        WeatherAir air = weatherInfo == null ? null : weatherInfo.getAir();
        View card = holder.itemView;
        int type = getItemViewType(position);
        if (type == 1) {
            bindHead(card, air);
            return;
        }
        View content = ((ViewGroup) card.findViewById(R.id.flContent)).getChildAt(0);
        if (type == 2) {
            GridLayout grid = (GridLayout) content;
            // A recycled card still holds the cells of its last binding, so they are removed
            // before refilling.
            grid.removeAllViews();
            // Without air data a fresh WeatherAir supplies the components, so the grid is still
            // rebuilt rather than keeping old cells.
            List<WeatherAir.ComponentItem> items = (air != null ? air : new WeatherAir()).getComponents();
            for (WeatherAir.ComponentItem item : items) {
                addCell(grid, item.getValue(), item.getName());
            }
        } else if (type == 5 && air != null) {
            ((TextView) content).setText(air.getDesc());
        } else if (type == 3 && weatherInfo != null && weatherInfo.getAirDays() != null) {
            // Only the first five days reach the chart: a 7-day list is cut to subList(0, 5), a
            // 3-day list stays subList(0, 3).
            List<WeatherAir> days = weatherInfo.getAirDays();
            ((Aqi5DaysView) content).setWeatherAirList(days.subList(0, Math.min(5, days.size())));
        } else if (type == 6 && weatherInfo != null && weatherInfo.getSuggestion() != null) {
            GridLayout grid = (GridLayout) content;
            grid.removeAllViews();
            // One cell per health suggestion, with its brief above its text.
            for (WeatherSuggestion.Item item : weatherInfo.getSuggestion().getHealthSuggestions()) {
                addCell(grid, item.getBrief(), item.getText());
            }
        }
    }

    private void bindHead(View card, WeatherAir air) {
        // Without air data the head keeps its placeholder text.
        if (air == null) {
            return;
        }
        ((TextView) card.findViewById(R.id.tvAqiValue)).setText(String.valueOf(air.getAqi()));
        ((TextView) card.findViewById(R.id.tvAqiLevel)).setText("空气" + WeatherUtil.getAqiLevel(air.getAqi()));
        ((TextView) card.findViewById(R.id.tvDesc)).setText(air.getDesc());
        ((TextView) card.findViewById(R.id.tvTime)).setText(air.getPublishDate() + " 发布");
    }

    private static GridLayout grid(Context context, int columns) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(columns);
        return grid;
    }

    /**
     * Adds a two-line cell, value over label; width 0 with a column weight of 1 makes the columns
     * share the grid's width equally.
     */
    private static void addCell(GridLayout grid, String value, String label) {
        Context context = grid.getContext();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so the 12 is not scaled by screen density.
        cell.setPadding(0, 12, 0, 12);
        cell.addView(text(context, value, 17, R.color.white));
        cell.addView(text(context, label, 12, R.color.white_50));
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        grid.addView(cell, params);
    }

    /** The six bands: a dot of the band's colour, its level and its AQI range. */
    private static View legend(Context context) {
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        // Lower end of the current band's range; it starts at 0 and is moved up after each row.
        int bottom = 0;
        for (int top : BAND_TOPS) {
            // The level text is what WeatherUtil gives for the band's top value.
            SpannableString line = new SpannableString("●  " + WeatherUtil.getAqiLevel(top) + "  " + bottom + "-" + top);
            // Only character 0, the dot, takes the band's colour; the level and range keep the
            // row's white.
            line.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, WeatherUtil.getAqiColor(top))),
                    0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView row = text(context, line, 14, R.color.white);
            row.setPadding(0, 6, 0, 6);
            rows.addView(row);
            // The next band starts one above this top: after 50 comes 51.
            bottom = top + 1;
        }
        return rows;
    }

    /**
     * Makes a TextView with the size in sp and the colour read from a colour resource.
     */
    private static TextView text(Context context, CharSequence content, int sizeSp, int colorRes) {
        TextView view = new TextView(context);
        view.setText(content);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(ContextCompat.getColor(context, colorRes));
        return view;
    }

    /**
     * Holds no view references; each bind finds its views again by id.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        CardHolder(View itemView) {
            super(itemView);
        }
    }
}
