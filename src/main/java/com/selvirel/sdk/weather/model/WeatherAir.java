/*
 * Air quality for one moment or one day: an AQI number and quality text, plus six pollutant
 * readings kept as display strings. Date-based helpers parse the yyyy-MM-dd date and compare it
 * with the current time from LocaleTimeTask. getComponents bundles the pollutant readings into a
 * labelled, cached list for display.
 */
package com.selvirel.sdk.weather.model;

import com.selvirel.sdk.weather.WeatherUtil;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.LocaleTimeTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeatherAir implements Serializable {

    // ===sdk===
    /**
     * 空气质量指数
     */
    private int aqi = -1;
    /**
     * -1 on aqi marks a value that was never set, and getDesc passes it on to WeatherUtil
     * unchanged.
     */
    private String quality;

    // ===weather===
    /**
     * PM2.5浓度
     */
    private String pm25 = "--";
    /**
     * PM10浓度
     */
    private String pm10 = "--";
    /**
     * 二氧化硫浓度
     */
    private String so2 = "--";
    /**
     * 二氧化氮浓度
     */
    private String no2 = "--";
    /**
     * 一氧化碳浓度
     */
    private String co = "--";
    /**
     * 臭氧浓度
     */
    private String o3 = "--";

    /**
     * 数据发布时间
     */
    private String last_update;

    /**
     * Kept as zero-padded yyyy-MM-dd text, so isToday and isPre can compare it as a plain string
     * and still follow calendar order.
     */
    private String date;

    private String time;

    private final String patten = "yyyy-MM-dd";

    ////////////////////////////////
    public int getAqi() {
        return aqi;
    }

    public String getQuality() {
        return quality;
    }

    public String getDesc() {
        return WeatherUtil.getAqiAdvice(aqi);
    }

    /**
     * Passes last_update to DateAndTimeUtils with an hour:minute pattern, so only the time of
     * publication is shown.
     */
    public String getPublishDate() {
        return DateAndTimeUtils.formatDateString(last_update, "HH:mm");
    }

    /**
     * Parses date with patten in the device's default time zone, giving that day's start as a
     * Calendar for the same-day checks in getSmartWeek.
     */
    private Calendar date2Calendar(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateAndTimeUtils.parseToMillis(date,patten));
        return calendar;
    }
    /**
     * 显示日期 MM/dd
     */
    public String getDisplayDate(){
        return DateAndTimeUtils.formatMillis(DateAndTimeUtils.parseToMillis(date, patten), "MM/dd");
    }

    public boolean isToday(){
        return DateAndTimeUtils.formatMillis(LocaleTimeTask.getInstance().getCurrentTimeMillis(), patten).compareTo(date)==0;
    }

    /**
     * True when today's formatted date sorts after date, which means date is in the past; today
     * itself gives 0 and so false.
     */
    public boolean isPre(){
        return DateAndTimeUtils.formatMillis(LocaleTimeTask.getInstance().getCurrentTimeMillis(), patten).compareTo(date)>0;
    }

    /**
     * Checks run in a fixed order: string equality for today first, then ±1 and ±2 days through
     * isSameDay, then a weekday label.
     */
    public String getSmartWeek(){
        if(isToday()) return "今天";
        Calendar calendar = date2Calendar();
        if(DateAndTimeUtils.isSameDay(calendar, DateAndTimeUtils.getCalendarAfterDays(1))) return "明天";
        if(DateAndTimeUtils.isSameDay(calendar, DateAndTimeUtils.getCalendarAfterDays(-1))) return "昨天";
        if(DateAndTimeUtils.isSameDay(calendar, DateAndTimeUtils.getCalendarAfterDays(2))) return "后天";
        if(DateAndTimeUtils.isSameDay(calendar, DateAndTimeUtils.getCalendarAfterDays(-2))) return "前天";
        // Calendar gives Sunday=1 … Saturday=7; subtracting one gives Monday=1 … Saturday=6, and
        // Sunday's 0 becomes 7, which indexes 日 in WeatherDay.weeks. For example, Wednesday 4
        // becomes 3, giving 周三.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        dayOfWeek--;
        if(dayOfWeek == 0) dayOfWeek = 7;
        return  "周"+WeatherDay.weeks[dayOfWeek]; //判断当期是星期几
    }

    private List<ComponentItem> components;

    /**
     * Built on the first call and then reused, so the six readings are the pollutant values at
     * that moment, always in the order PM2.5, PM10, SO2, NO2, CO, O3.
     */
    public List<ComponentItem> getComponents() {
        if (components == null) {
            components = new ArrayList<>();
            components.add(new ComponentItem("细颗粒物", pm25));
            components.add(new ComponentItem("粗颗粒物", pm10));
            components.add(new ComponentItem("二氧化硫", so2));
            components.add(new ComponentItem("二氧化氮", no2));
            components.add(new ComponentItem("一氧化碳", co));
            components.add(new ComponentItem("臭氧", o3));
        }
        return components;
    }

    public static class ComponentItem implements Serializable {
        private String name;
        private String value;

        /**
         * A private constructor means only WeatherAir can create these label/value pairs.
         */
        private ComponentItem(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

}
