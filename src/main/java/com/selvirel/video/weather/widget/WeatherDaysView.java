/*
 * Lays out one WeatherItemDayView column per day in a horizontal LinearLayout, then draws two
 * temperature lines over the columns after they draw themselves. Both lines share one scale,
 * running from the highest high down to the lowest low across all days, and each point's position
 * comes from its column's chart area. setList sizes the columns with the columnNumber current at
 * that call, so a later change takes effect only after another setList.
 */
package com.selvirel.video.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.selvirel.sdk.weather.model.WeatherDay;

import java.util.List;

/**
 * The days of a forecast side by side (a given number of columns per screen width, scrolling
 * sideways), with the daily highs and lows joined by two lines (smooth curves for line type 1,
 * straight otherwise) and labelled. Tapping a day tells the listener.
 */
public class WeatherDaysView extends HorizontalScrollView {

    public interface OnWeatherItemClickListener {
        void onItemClick(WeatherItemDayView childView, int position, WeatherDay weatherDay);
    }

    private static final int HIGH_COLOR = 0xFFF98D00;
    private static final int LOW_COLOR = 0xFF3A7BD5;

    private final LinearLayout columns;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int lineType;
    private int columnNumber = 5;
    private OnWeatherItemClickListener listener;

    public WeatherDaysView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#303741"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        columns = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                // Drawing after super.dispatchDraw puts the lines and labels on top of the
                // columns' own content.
                drawLines(canvas);
            }
        };
        columns.setWillNotDraw(false);
        addView(columns);
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public void setLineWidth(int lineWidth) {
        linePaint.setStrokeWidth(lineWidth);
    }

    /** How many days fit across the screen (at least 1). */
    public void setColumnNumber(int columnNumber) throws Exception {
        // Zero would divide the screen width by zero in setList, so values of zero or below are
        // rejected.
        if (columnNumber <= 0) {
            throw new IllegalArgumentException("column number must be positive: " + columnNumber);
        }
        this.columnNumber = columnNumber;
    }

    public void setOnWeatherItemClickListener(OnWeatherItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(List<WeatherDay> days) {
        columns.removeAllViews();
        // For example, a 1080px screen with 5 columns gives 216px per day.
        int width = getResources().getDisplayMetrics().widthPixels / columnNumber;
        for (int i = 0; i < days.size(); i++) {
            WeatherItemDayView column = new WeatherItemDayView(getContext());
            column.setData(days.get(i));
            // The index is copied to a final local so each column's click reports its own
            // position.
            final int position = i;
            column.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(column, position, column.getDay());
                }
            });
            columns.addView(column, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void drawLines(Canvas canvas) {
        int count = columns.getChildCount();
        if (count == 0) {
            return;
        }
        // One shared range puts both lines on the same scale, so a day's high point sits above or
        // level with its low whenever the high is at least the low.
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            WeatherDay day = ((WeatherItemDayView) columns.getChildAt(i)).getDay();
            max = Math.max(max, day.getHighTemperature());
            min = Math.min(min, day.getLowTemperature());
        }
        drawLine(canvas, true, max, min);
        drawLine(canvas, false, max, min);
    }

    /** One line through every day's high (or low); the band keeps room for the labels. */
    private void drawLine(Canvas canvas, boolean high, int max, int min) {
        // A margin of 1.5 times the text size is kept above and below the band so the labels stay
        // inside the chart area.
        float label = textPaint.getTextSize() * 1.5f;
        path.reset();
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < columns.getChildCount(); i++) {
            WeatherItemDayView column = (WeatherItemDayView) columns.getChildAt(i);
            int temperature = high ? column.getDay().getHighTemperature() : column.getDay().getLowTemperature();
            float band = column.getChartHeight() - 2 * label;
            float x = column.getCenterX();
            // Maps max to the band's top and min to its bottom. For example, with max 30, min 10
            // and a band of 100, 30 lands at 0, 20 at 50 and 10 at 100, each offset by chartTop
            // plus label. When max equals min, dividing would fail, so every point goes to the
            // middle instead.
            float y = column.getChartTop() + label + (max == min ? band / 2 : band * (max - temperature) / (max - min));
            if (i == 0) {
                path.moveTo(x, y);
            } else if (lineType == 1) {
                float midX = (lastX + x) / 2;
                path.cubicTo(midX, lastY, midX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            // High labels sit a third of a label height above the point, and low labels a full
            // label height below it, so the two sets point away from each other.
            canvas.drawText(temperature + "°", x, high ? y - label / 3 : y + label, textPaint);
            lastX = x;
            lastY = y;
        }
        linePaint.setColor(high ? HIGH_COLOR : LOW_COLOR);
        // Both lines share one Paint, so the colour is set just before each path is drawn.
        canvas.drawPath(path, linePaint);
    }
}
