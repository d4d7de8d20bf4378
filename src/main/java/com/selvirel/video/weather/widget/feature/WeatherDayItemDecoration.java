/*
 * Draws two smoothed curves over a RecyclerView of WeatherDay items, one through each day's high
 * temperature and one through each low, plus a dot at every point. Every draw first finds the
 * highest and lowest temperature in the whole adapter list, so all items share one vertical scale.
 * It then measures one column from the first child's ttv_day view and gives each item an x at the
 * centre of its column. The curves are cubic Bezier segments whose control points follow the slope
 * between neighbouring points. The two Path and two Paint fields are reused on every frame.
 */
package com.selvirel.video.weather.widget.feature;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.selvirel.sdk.weather.model.WeatherDay;
import com.selvirel.video.qkdbase.base.QBaseAdapter;
import com.selvirel.video.weather.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WeatherDayItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Scales each neighbour slope into a control-point offset. At 0 every segment would be a
     * straight line between points; larger values bend the curves more.
     */
    private final float intensity = 0.16f;
    /**
     * Placeholder only: the constructor overwrites it with 1dp.
     */
    private float lineWidth = 6;
    private int dayLineColor = 0xffe2e2e2;
    /**
     * Copied from dayLineColor, so both curves share one colour unless this field is changed.
     */
    private int nightLineColor = dayLineColor;
    /**
     * Rebuilt from scratch on every onDrawOver.
     */
    protected Path pathNight;
    protected Path pathDay;

    /**
     * Radius in pixels of the dot drawn at each data point.
     */
    private float radius;
    private Paint dayPaint;
    private Paint nightPaint;

    public WeatherDayItemDecoration() {
        radius = ScreenUtil.dip2px(3f);
        lineWidth = ScreenUtil.dip2px(1f);

        dayPaint = new Paint();
        dayPaint.setColor(dayLineColor);
        dayPaint.setAntiAlias(true);
        dayPaint.setStrokeWidth(lineWidth);
        dayPaint.setStyle(Paint.Style.STROKE);

        nightPaint = new Paint();
        nightPaint.setColor(nightLineColor);
        nightPaint.setAntiAlias(true);
        nightPaint.setStrokeWidth(lineWidth);
        nightPaint.setStyle(Paint.Style.STROKE);

        pathDay = new Path();
        pathNight = new Path();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // With no children there is no ttv_day view to measure, so nothing is drawn.
        if (parent.getChildCount() == 0) {
            return;
        }

        pathDay.reset();
        pathNight.reset();

        // The casts require a LinearLayoutManager and a QBaseAdapter whose data list holds
        // WeatherDay items.
        LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
        QBaseAdapter adapter = (QBaseAdapter) parent.getAdapter();
        // The range covers the whole list, not only visible rows, so the scale stays the same
        // while scrolling. The list must not be empty, because Collections.max and Collections.min
        // throw NoSuchElementException on an empty collection.
        int dayMax = getMaxDayTemp(adapter.getData());
        int nightMax = getMaxNightTemp(adapter.getData());
        int dayMin = getMinDayTemp(adapter.getData());
        int nightMin = getMinNightTemp(adapter.getData());
        int max = Math.max(dayMax, nightMax);
        int min = Math.min(dayMin, nightMin);

        // All geometry comes from the first child: the ttv_day width is the column width, its
        // height is the chart band, and the child's x is the origin of the first visible column.
        View firstChild = parent.getChildAt(0);
        View ttvDay = firstChild.findViewById(R.id.ttv_day);
        int lineWidth = ttvDay.getWidth();
        int lineHeight = ttvDay.getHeight();
        float lineX = firstChild.getX();
        float lineY = ttvDay.getY();

        int firstVisibleItemPosition = lm.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // Starts up to two items before the first visible one, but never below 0, so the curve
        // enters the screen with the right slope. First visible 5 gives 3, 1 gives 0, 0 gives 0.
        int begin = firstVisibleItemPosition > 1 ? firstVisibleItemPosition - 2 : firstVisibleItemPosition > 0 ? firstVisibleItemPosition - 1 : firstVisibleItemPosition;
        int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
        // Extends up to two items past the last visible one, but never beyond the last index. With
        // 10 items, last visible 6 gives 8, 8 gives 9, and 9 stays 9.
        lastVisibleItemPosition = lastVisibleItemPosition < (adapter.getItemCount() - 2) ? lastVisibleItemPosition + 2 : lastVisibleItemPosition < (adapter.getItemCount() - 1) ? lastVisibleItemPosition + 1 : lastVisibleItemPosition;
        for (int i = begin; i <= lastVisibleItemPosition; i++) {
            WeatherDay data = (WeatherDay) adapter.getData().get(i);
            // Centre of column i, counted from the first visible column. With lineX 0 and width
            // 100, item first+2 sits at 250 and item first-1 at -50, just off screen.
            float x = lineX + (i - firstVisibleItemPosition) * lineWidth + lineWidth / 2f;
            float dayY;
            float nightY;
            // When every temperature is equal, the divisor max-min would be 0, so both points go
            // to the middle of the band.
            if (max == min) {
                dayY = nightY = lineY + lineHeight / 2f;
            } else {
                // Maps max to the top of the band and min to its bottom. With max 30, min 10 and
                // height 200, a high of 25 lands at lineY + 10*5 = lineY+50.
                dayY = lineY + 1f * lineHeight / (max - min) * (max - data.getHighTemperature());
                nightY = lineY + 1f * lineHeight / (max - min) * (max - data.getLowTemperature());
            }
            // The first point only opens each subpath; every later point adds one curve segment
            // from the point before it.
            if (i == begin) {
                pathDay.moveTo(x, dayY);
                pathNight.moveTo(x, nightY);
            } else {
                WeatherDay preData = (WeatherDay) adapter.getData().get(i - 1);
                float preDayY;
                float preNightY;
                float oldX = lineX + (i - 1 - firstVisibleItemPosition) * lineWidth + lineWidth / 2f;
                if (max == min) {
                    preDayY = preNightY = lineY + lineHeight / 2f;
                } else {
                    preDayY = lineY + 1f * lineHeight / (max - min) * (max - preData.getHighTemperature());
                    preNightY = lineY + 1f * lineHeight / (max - min) * (max - preData.getLowTemperature());
                }
                float preX;
                float prePreDayY;
                float prePreNightY;
                // At the second point there is no item i-2, so the previous point stands in for
                // it. The start tangent then simply follows the segment itself.
                if (i - begin == 1) {
                    prePreDayY = preDayY;
                    prePreNightY = preNightY;
                    preX = oldX;
                } else {
                    WeatherDay prePreData = (WeatherDay) adapter.getData().get(i - 2);
                    preX = lineX + (i - 2 - firstVisibleItemPosition) * lineWidth + lineWidth / 2f;
                    if (max == min) {
                        prePreNightY = prePreDayY = lineY + lineHeight / 2f;
                    } else {
                        prePreDayY = lineY + 1f * lineHeight / (max - min) * (max - prePreData.getHighTemperature());
                        prePreNightY = lineY + 1f * lineHeight / (max - min) * (max - prePreData.getLowTemperature());
                    }
                }
                float nextDayY;
                float nextNightY;
                float nextX;
                // At the last point there is no item i+1, so the current point stands in for it.
                if (i == lastVisibleItemPosition) {
                    nextDayY = dayY;
                    nextNightY = nightY;
                    nextX = x;
                } else {
                    WeatherDay nextData = (WeatherDay) adapter.getData().get(i + 1);
                    nextX = lineX + (i + 1 - firstVisibleItemPosition) * lineWidth + lineWidth / 2f;
                    if (max == min) {
                        nextDayY = nextNightY = lineY + lineHeight / 2f;
                    } else {
                        nextDayY = lineY + 1f * lineHeight / (max - min) * (max - nextData.getHighTemperature());
                        nextNightY = lineY + 1f * lineHeight / (max - min) * (max - nextData.getLowTemperature());
                    }
                }

                // The first control point leaves the previous point in the direction from point
                // i-2 to point i. The second comes back from the current point in the direction
                // from point i-1 to point i+1. With x spacing 100 and intensity 0.16, each control
                // point sits 32 px in x from its end point, except at the two ends, where it is 16
                // px.
                float cp1xDay = oldX + intensity * (x - preX);
                float cp1yDay = preDayY + intensity * (dayY - prePreDayY);
                float cp1xNight = oldX + intensity * (x - preX);
                float cp1yNight = preNightY + intensity * (nightY - prePreNightY);
                float cp2xDay = x - intensity * (nextX - oldX);
                float cp2yDay = dayY - intensity * (nextDayY - preDayY);
                float cp2xNight = x - intensity * (nextX - oldX);
                float cp2yNight = nightY - intensity * (nextNightY - preNightY);

                pathDay.cubicTo(cp1xDay, cp1yDay, cp2xDay, cp2yDay, x, dayY);
                pathNight.cubicTo(cp1xNight, cp1yNight, cp2xNight, cp2yNight, x, nightY);
            }
        }
        // The paints end each frame in FILL for the dots, so STROKE must be restored before the
        // curves are drawn.
        dayPaint.setStyle(Paint.Style.STROKE);
        nightPaint.setStyle(Paint.Style.STROKE);
        c.drawPath(pathDay, dayPaint);
        c.drawPath(pathNight, nightPaint);
        dayPaint.setStyle(Paint.Style.FILL);
        nightPaint.setStyle(Paint.Style.FILL);

        // Dots are drawn in a second pass so they sit on top of both curves. The pre* names here
        // hold the current item's own coordinates.
        for (int i = begin; i <= lastVisibleItemPosition; i++) {
            WeatherDay data = (WeatherDay) adapter.getData().get(i);
            float x = lineX + (i - firstVisibleItemPosition) * lineWidth + lineWidth / 2f;
            float preDayY;
            float preNightY;
            if (max == min) {
                preDayY = preNightY = lineY + lineHeight / 2f;
            } else {
                preDayY = lineY + 1f * lineHeight / (max - min) * (max - data.getHighTemperature());
                preNightY = lineY + 1f * lineHeight / (max - min) * (max - data.getLowTemperature());
            }
            c.drawCircle(x, preDayY, radius, dayPaint);
            c.drawCircle(x, preNightY, radius, nightPaint);
        }
    }

    /**
     * Lowest high temperature, or 0 for a null list.
     */
    private int getMinDayTemp(List<WeatherDay> dataList) {
        return dataList != null ? Collections.min(dataList, new DayTempComparator()).getHighTemperature() : 0;
    }

    private int getMinNightTemp(List<WeatherDay> dataList) {
        return dataList != null ? Collections.min(dataList, new NightTempComparator()).getLowTemperature() : 0;
    }

    private int getMaxNightTemp(List<WeatherDay> dataList) {
        return dataList != null ? Collections.max(dataList, new NightTempComparator()).getLowTemperature() : 0;
    }

    private int getMaxDayTemp(List<WeatherDay> dataList) {
        return dataList != null ? Collections.max(dataList, new DayTempComparator()).getHighTemperature() : 0;
    }

    /**
     * Orders items by low temperature, ascending; equal values compare as 0.
     */
    private static class NightTempComparator implements Comparator<WeatherDay> {
        @Override
        public int compare(WeatherDay weatherDay, WeatherDay other) {
            return weatherDay.getLowTemperature() == other.getLowTemperature() ? 0 : weatherDay.getLowTemperature() > other.getLowTemperature() ? 1 : -1;
        }
    }

    /**
     * Orders items by high temperature, ascending; equal values compare as 0.
     */
    private static class DayTempComparator implements Comparator<WeatherDay> {
        @Override
        public int compare(WeatherDay weatherDay, WeatherDay other) {
            return weatherDay.getHighTemperature() == other.getHighTemperature() ? 0 : weatherDay.getHighTemperature() > other.getHighTemperature() ? 1 : -1;
        }
    }
}
