/*
 * One day's forecast, turned into display strings: relative day names, combined day and night
 * text, temperature ranges and wind text. Icons and backgrounds are chosen by whether it is
 * daytime now. The attached sun info decides this when present, and the clock hour decides it
 * otherwise. Day icons and backgrounds, and night icons, come from WeatherUtil code lookups. The
 * night background comes from the cold-start config.
 */
package com.selvirel.sdk.weather.model;

import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.weather.WeatherUtil;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.LocaleTimeTask;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 天气实体类
 */
public class WeatherDay implements Serializable {
    /**
     * Index 0 is blank so that Calendar's day-of-week minus one maps Monday…Saturday to 1…6, with
     * Sunday moved to 7.
     */
    public static final String[] weeks = {"","一","二","三","四","五",
            "六","日"}; //返回中文的星期名

    private String date; //日期
    private int high; //最高气温
    private int low; //最低气温
    private String text_day; //天气现象文字白天
    private int code_day; //天气现象代码白天
    private String text_night; //天气现象文字夜间
    private int code_night; //天气现象代码夜间
    private String wind_direction; //风向方向文字
    private int wind_direction_degree; //风向方向角度
    private float wind_speed; //风速
    private int wind_scale; //风力等级
    private int humidity;//湿度
    private float rainfall;//降水量
    private WeatherSunInfo sunInfo;//当天太阳信息
    private ChineseCalendar chineseCalendar;//黄历
    private int airLevel;//空气质量
    private final String patten = "yyyy-MM-dd";

    public WeatherSunInfo getSunInfo() {
        return sunInfo;
    }

    public void setSunInfo(WeatherSunInfo sunInfo) {
        this.sunInfo = sunInfo;
    }

    public void setChineseCalendar(ChineseCalendar chineseCalendar) {
        this.chineseCalendar = chineseCalendar;
    }

    public ChineseCalendar getChineseCalendar() {
        return chineseCalendar;
    }

    public int getAirLevel() {
        return airLevel;
    }

    private Calendar date2Calendar(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateAndTimeUtils.parseToMillis(date,patten));
        return calendar;
    }

    /**
     * 日期的星期
     */
    public String getSmartWeek(){
        if(isToday()) return "今天";
        Calendar calendar = date2Calendar();
        if(DateAndTimeUtils.isSameDay(calendar, DateAndTimeUtils.getCalendarAfterDays(1))) return "明天";
        if(DateAndTimeUtils.isSameDay(calendar, DateAndTimeUtils.getCalendarAfterDays(-1))) return "昨天";
        if(DateAndTimeUtils.isSameDay(calendar, DateAndTimeUtils.getCalendarAfterDays(2))) return "后天";
        if(DateAndTimeUtils.isSameDay(calendar, DateAndTimeUtils.getCalendarAfterDays(-2))) return "前天";
        // Example: Sunday gives DAY_OF_WEEK 1, which drops to 0 and is moved to 7, giving 周日;
        // Friday 6 becomes 5, giving 周五.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        dayOfWeek--;
        if(dayOfWeek == 0) dayOfWeek = 7;
        return  "周"+weeks[dayOfWeek]; //判断当期是星期几
    }

    /**
     * Expects text_day to be set. Equal texts show once, otherwise they are joined, e.g. 晴 and 多云
     * give 晴转多云.
     */
    public String getSmartText(){
        if(text_day.equals(text_night)) return text_day;
        return text_day+"转"+text_night;
    }

    public String getSmartTemperature(){
        // Low first, with a full-width tilde: low 3 and high 12 give 3～12°.
        return low+"～"+high+"°";
    }

    /**
     * The same numbers here give 3/12°C.
     */
    public String getRandomTemperature(){
        return  low+"/"+ high +"°C";
    }

    /**
     * Without sun info, hours 6 through 18 count as day, so 18:59 is day and 19:00 is night. The
     * hour comes from the device clock rather than LocaleTimeTask.
     */
    private boolean isDaytimeNow(){
        if(sunInfo == null){
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            return hour >= 6 && hour <=18;
        }else {
            return sunInfo.isDaytime();
        }
    }

    /**
     * Decided at call time, so the same WeatherDay can give a different icon later in the day.
     */
    public String getSmartIcon(){
        return isDaytimeNow() ? getCodeDayIcon() : getCodeNightIcon();
    }

    public String getSmartBg(){
        return isDaytimeNow() ? getCodeDayBg() : getCodeNightBg();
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
     * True when date is before today's date, compared as zero-padded yyyy-MM-dd text.
     */
    public boolean isPre(){
        return DateAndTimeUtils.formatMillis(LocaleTimeTask.getInstance().getCurrentTimeMillis(), patten).compareTo(date)>0;
    }

    /**
     * Today is cut to midnight by formatting and reparsing, then the millisecond gap is divided by
     * 86,400,000 and rounded, so a 23- or 25-hour day across a daylight-saving change still counts
     * as one; tomorrow gives 1, yesterday −1.
     */
    public int getDayOffset(){
        long time = DateAndTimeUtils.parseToMillis(date, patten)
                - DateAndTimeUtils.parseToMillis(DateAndTimeUtils.formatMillis(LocaleTimeTask.getInstance().getCurrentTimeMillis(), patten), patten);
        return (int) Math.round( time /24.0/60/60/1000);

    }

    public String getCodeDayIcon() {
        return WeatherUtil.getWeatherCodeInfo(code_day).getIcon();
    }

    public String getCodeDayBg() {
        return WeatherUtil.getWeatherCodeInfo(code_day).getBg();
    }

    /**
     * Unlike the day background, this ignores code_night and uses one configured night background
     * for every weather type.
     */
    public String getCodeNightBg() {
        return ColdStartCacheManager.getInstance().getConfig().getWeatherBgNight();
    }

    public String getCodeNightIcon() {
        return WeatherUtil.getWeatherCodeInfo(code_night).getIcon();
    }

    public String getWindDesc(){
        // Direction text of five or more characters is used as is; shorter text gets 风 added, e.g.
        // 东北 becomes 东北风. No direction gives an empty text.
        return wind_direction == null ? "" : wind_direction.length() >= 5 ? wind_direction : wind_direction + "风";
    }

    /**
     * Scale 3 gives 3级.
     */
    public String getWindLevelDesc(){
        return wind_scale +"级";
    }

    public String getTextDay() {
        return text_day;
    }

    public String getDate() {
        return date;
    }

    public String getTextNight() {
        return text_night;
    }

    public int getHighTemperature() {
        return high;
    }

    public int getLowTemperature() {
        return low;
    }

    public int getHumidity() {
        return humidity;
    }
}
