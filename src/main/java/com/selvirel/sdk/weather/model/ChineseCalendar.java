package com.selvirel.sdk.weather.model;

import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.LocaleTimeTask;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 黄历
 */
public class ChineseCalendar implements Serializable{

    private String date; //日期 yyyy-MM-dd
    private String zodiac; //生肖 猴
    private String ganzhi_year;//干支年 戊戌
    private String ganzhi_month; //干支月 己酉
    private String ganzhi_day; //干支日 戊戌日 己亥月 丙戌年
    private String solar_term;//二十四节气 立冬 立冬日 己亥月 丙戌年
    private String suit;//宜 安神,造屋,修造,动土,安葬,起基,开光,盖屋
    private String taboo;//忌 纳采,出行,嫁娶,移徙,嫁娶,入宅,移徙,开市
    private String lunar_year;//农历年 丙戌年
    private String lunar_day_name;//农历日名 初五
    private String lunar_month_name;//农历月名 九月
    private String lunar_day;//农历日数 5
    private String lunar_month;//农历月数 九
    private String lunar_leap_month;//农历闰月 0
    private String lunar_festival;//农历节日 龙抬头

    private final String patten = "yyyy-MM-dd";

    /**
     * Month name then day name, e.g. 九月 + 初五 gives 九月初五.
     */
    public String getChineseDate(){//农历日期
        return lunar_month_name+lunar_day_name;
    }

    public String getShownDate(){
        return DateAndTimeUtils.formatMillis(DateAndTimeUtils.parseToMillis(date,patten), "yyyy.MM.dd");
    }

    public String getDate() {
        return date;
    }

    /**
     * 星期几
     */
    public String getWeek() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The shift maps it onto
        // WeatherDay.weeks, where 1 is 一 and 7 is 日; for example, Sunday goes 1 → 0 → 7.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateAndTimeUtils.parseToMillis(date,patten));
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        dayOfWeek--;
        if(dayOfWeek == 0) dayOfWeek = 7;
        return  "星期"+WeatherDay.weeks[dayOfWeek]; //判断当期是星期几
    }

    public boolean isToday(){
        // Plain string equality against today's yyyy-MM-dd, so date must use exactly that
        // zero-padded form or it never matches.
        return DateAndTimeUtils.formatMillis(LocaleTimeTask.getInstance().getCurrentTimeMillis(), patten).compareTo(date)==0;
    }

    public String getSuit() {
        return suit;
    }

    public String getTaboo() {
        return taboo;
    }


}
