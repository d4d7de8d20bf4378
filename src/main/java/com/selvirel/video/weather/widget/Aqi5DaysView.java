/*
 * A horizontal row of up to five AqiItemDayView children, one per WeatherAir, with a smooth curve
 * through each child's point and a dot on each point. setWeatherAirList copies the data, gives
 * every child the same min and max AQI so all points share one vertical scale, reuses or creates
 * children, removes extras and invalidates. draw paints the children first, then reads each
 * child's point and colour to build a cubic path, which ScCopier strokes with per-point colours
 * before the dots are added.
 */
package com.selvirel.video.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.selvirel.sdk.weather.model.WeatherAir;
import com.selvirel.video.weather.widget.feature.ScCopier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Aqi5DaysView extends LinearLayout {
    /**
     * The share of the distance between a point's neighbours used to place its control points; 0
     * would give straight segments, and larger values bend the curve more.
     */
    private static final float intensity = 0.16f;

    private List<WeatherAir> weatherAirList;
    private Paint paint;
    private Path path;
    /**
     * Replaced in init by 3dp in pixels.
     */
    private int radius = 6;
    private int lineWidth;
    /**
     * One colour per entry of the last list set, filled in during drawLine and handed to ScCopier.
     */
    private int[] colors;

    public Aqi5DaysView(Context context) {
        this(context, null);
    }

    public Aqi5DaysView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Aqi5DaysView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Aqi5DaysView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setOrientation(HORIZONTAL);
        weatherAirList = new ArrayList<>();
        radius = ScreenUtil.dip2px(3);
        lineWidth = ScreenUtil.dip2px(1);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(lineWidth);
        path = new Path();
        // ViewGroups skip their own draw pass by default, and without this the overridden draw
        // would not run.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // The children are drawn first, so the curve and dots end up on top of them.
        super.draw(canvas);
        // Any exception while drawing the curve is swallowed, which leaves the children drawn
        // without the curve or dots.
        try {
            drawLine(canvas);
        } catch (Throwable e) {
            // do nothing
        }
    }

    private void drawLine(Canvas canvas) {
        // Nothing is drawn until data has been set and children exist.
        if (getChildCount() == 0 || weatherAirList.isEmpty()) {
            return;
        }
        path.reset();
        float lastControlPointX1;
        float lastControlPointY1;
        float lastControlPointX2;
        float lastControlPointY2;
        int saveCount = canvas.getSaveCount();
        for (int index = 0; index < getChildCount(); index++) {
            AqiItemDayView itemDayView = (AqiItemDayView) getChildAt(index);
            float pointX0 = itemDayView.getPointX();
            float pointY0 = itemDayView.getPointY();
            colors[index] = itemDayView.getColor();
            if (index == 0) {
                path.moveTo(pointX0, pointY0);
            } else {
                AqiItemDayView previousItemDayView1 = (AqiItemDayView) getChildAt(index - 1);
                float lastPointX0 = previousItemDayView1.getPointX();
                float lastPointY0 = previousItemDayView1.getPointY();
                float previousX0 = lastPointX0;
                float previousY0 = lastPointY0;
                // For the second point there is no point two back, so the previous point stands in
                // as its own predecessor; likewise the last point stands in as its own successor.
                if (index != 1) {
                    AqiItemDayView previousItemDayView2 = (AqiItemDayView) getChildAt(index - 2);
                    previousX0 = previousItemDayView2.getPointX();
                    previousY0 = previousItemDayView2.getPointY();
                }
                float nextX0 = pointX0;
                float nextY0 = pointY0;
                if (index != getChildCount() - 1) {
                    AqiItemDayView nextItemDayView2 = (AqiItemDayView) getChildAt(index + 1);
                    nextX0 = nextItemDayView2.getPointX();
                    nextY0 = nextItemDayView2.getPointY();
                }
                // Each segment's control points follow the line between the neighbours of its
                // ends. With points (0,50), (100,10), (200,30), the first segment gets c1 =
                // (0+0.16*100, 50+0.16*(10-50)) = (16, 43.6) and c2 = (100-0.16*200,
                // 10-0.16*(30-50)) = (68, 13.2).
                lastControlPointX1 = lastPointX0 + intensity * (pointX0 - previousX0);
                lastControlPointY1 = lastPointY0 + intensity * (pointY0 - previousY0);
                lastControlPointX2 = pointX0 - intensity * (nextX0 - lastPointX0);
                lastControlPointY2 = pointY0 - intensity * (nextY0 - lastPointY0);
                path.cubicTo(lastControlPointX1, lastControlPointY1, lastControlPointX2, lastControlPointY2, pointX0, pointY0);
            }

        }
        // ScCopier receives the colours in point order along with the line width, and strokes the
        // finished path.
        ScCopier sc = new ScCopier();
        sc.setColors(colors);
        sc.setWidths(lineWidth);
        sc.draw(canvas, path);
        // The dots come after the stroke so they cover the joins, each in its own item's colour.
        for (int index = 0; index < getChildCount(); index++) {
            AqiItemDayView itemDayView = (AqiItemDayView) getChildAt(index);
            float pointX0 = itemDayView.getPointX();
            float pointY0 = itemDayView.getPointY();
            paint.setColor(itemDayView.getColor());
            canvas.drawCircle(pointX0, pointY0, radius, paint);
        }
        // Restores to the save count taken before drawing began, undoing any canvas saves left
        // over from the stroke.
        canvas.restoreToCount(saveCount);
    }

    private static class AqiComparator implements Comparator<WeatherAir> {

        @Override
        public int compare(WeatherAir o1, WeatherAir o2) {
            // Orders by ascending AQI, with equal values comparing as 0.
            return o1.getAqi() == o2.getAqi() ? 0 : o1.getAqi() > o2.getAqi() ? 1 : -1;
        }
    }

    private int getMinAqi(List<WeatherAir> weatherAirList) {
        // An empty or null list gives 0, as does getMaxAqi.
        return weatherAirList == null || weatherAirList.isEmpty() ? 0 : Collections.min(weatherAirList, new AqiComparator()).getAqi();
    }

    private int getMaxAqi(List<WeatherAir> weatherAirList) {
        return weatherAirList == null || weatherAirList.isEmpty() ? 0 : Collections.max(weatherAirList, new AqiComparator()).getAqi();
    }

    public void setWeatherAirList(List<WeatherAir> weatherAirList) {
        if (weatherAirList == null) {
            return;
        }
        this.weatherAirList.clear();
        this.weatherAirList.addAll(weatherAirList);
        // Sized to the whole list, even though at most five children are shown.
        colors = new int[weatherAirList.size()];
        int maxAqi = getMaxAqi(this.weatherAirList);
        int minAqi = getMinAqi(this.weatherAirList);
        // At most five items are shown: a list of 7 yields 5 children, and a list of 3 leaves
        // indexes 3 and 4 to be removed below.
        int startIndex = Math.min(5, this.weatherAirList.size());
        for (int index = 0; index < startIndex; index++) {
            // getChildAt returns null beyond the current child count, so missing children are
            // created while existing ones are reused and rebound.
            AqiItemDayView itemDayView = (AqiItemDayView) getChildAt(index);
            if (itemDayView == null) {
                itemDayView = createItem();
                addView(itemDayView);
            }
            // Min and max come from the whole list, including any items past the fifth.
            itemDayView.setMaxAqi(maxAqi);
            itemDayView.setMinAqi(minAqi);
            itemDayView.setWeatherAir(this.weatherAirList.get(index));
        }

        if (getChildCount() > startIndex) {
            // Removing from the end backwards keeps the lower indexes valid during removal.
            for (int removeIndex = getChildCount() - 1; removeIndex >= startIndex; removeIndex--) {
                removeViewAt(removeIndex);
            }
        }

        invalidate();
    }

    private AqiItemDayView createItem() {
        AqiItemDayView itemDayView = new AqiItemDayView(getContext());
        // A zero width with weight 1 makes all children share the row width equally.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        itemDayView.setLayoutParams(layoutParams);
        return itemDayView;
    }

}
