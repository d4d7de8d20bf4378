/*
 * Holds ad settings shared across the app as statics: two mutable switches, a load-count cap with
 * three load-times key strings, the AdPlot enum naming each ad slot, and small int code sets for
 * creative type and ad source. There is no logic here, so all behaviour comes from the code that
 * reads these values.
 */
package com.selvirel.video.qkdbase.ad;

public class AdConstants {
    /**
     * These flags are mutable and not final. They start false and any code may flip them, so every
     * reader sees one shared value.
     */
    public static boolean isAdFeedEnabled;
    public static boolean isAdDetailEnabled;
    public static final int LOAD_TIMES_LIMIT = 3;
    public static final String VIDEO_FEED_LOAD_TIMES_KEY = "key_ad_video_feed_load_times";
    public static final String SMALL_FEED_LOAD_TIMES_KEY = "key_ad_small_feed_load_times";
    public static final String SMALL_DETAIL_LOAD_TIMES_KEY = "key_ad_small_detail_load_times";

    /**
     * Slots are grouped as general pages, then REWARD_*, COIN_* and WEATHER_* entries, with
     * UNKNOWN first at ordinal 0. Appending keeps existing ordinal() values, while inserting a
     * constant shifts every later one.
     */
    public enum AdPlot {
        UNKNOWN,
        VIDEO_FEED,
        VIDEO_DETAIL,
        SMALL_VIDEO_FEED,
        SMALL_VIDEO_DETAIL,
        VIDEO_END_FEED,
        VIDEO_END_DETAIL,
        SMALL_VIDEO_CONTENT,
        VIDEO_STRIPE,
        SPLASH,
        PERSONAL,
        TASK_MENUS,
        WITHDRAW_KA,
        WITHDRAW_SPECIAL_KA,
        TASK_TIME_LIMIT,
        TASK_WELFARE,
        REWARD_H5,
        LOTTERY_TASK,

        REWARD_CHECK_IN,
        REWARD_CHECK_IN_MORE,
        REWARD_ALL,
        REWARD_GOLD_EGG,
        REWARD_BUBBLE,
        REWARD_TASK,
        REWARD_COIN_5000,
        REWARD_CHARGE,
        REWARD_CHARGE_BUBBLE,
        REWARD_HOUR,
        REWARD_TIMER_SPEED_UP,
        REWARD_WITHDRAW,
        REWARD_FEED_STRIPE,
        REWARD_REMOVE_AD,
        REWARD_CLEAN_COIN_BUBBLE,
        REWARD_CLEAN_TASK_JUNK,
        REWARD_CLEAN_TASK_SPEED_UP,
        REWARD_CLEAN_TASK_CPU_COOL,
        REWARD_CLEAN_TASK,

        COIN_ALL,
        COIN_CHECK_IN,
        COIN_CHECK_IN_LAST,
        COIN_MEDAL,
        COIN_BUBBLE,
        COIN_CHARGE,
        COIN_HOUR,
        COIN_WITHDRAW,
        COIN_CLEAN_COIN_BUBBLE,
        COIN_CLEAN_TASK_JUNK,
        COIN_CLEAN_TASK_SPEED_UP,
        COIN_CLEAN_TASK_CPU_COOL,
        /**
         * The *_LAST entries pair with the clean-task coin slots above them as separate values.
         */
        COIN_CLEAN_COIN_BUBBLE_LAST,
        COIN_CLEAN_TASK_JUNK_LAST,
        COIN_CLEAN_TASK_SPEED_UP_LAST,
        COIN_CLEAN_TASK_CPU_COOL_LAST,
        COIN_CLEAN_TASK,

        WEATHER_NEWS_FEED,
        WEATHER_TOP_STRIPE,
        WEATHER_TEXTUAL,
        WEATHER_SUPERSCRIPT_TEXTUAL_1,
        WEATHER_SUPERSCRIPT_TEXTUAL_2,
        WEATHER_IMAGE_STRIPE_1,
        WEATHER_IMAGE_STRIPE_2,
        WEATHER_IMAGE_STRIPE_7W_1,
        WEATHER_IMAGE_STRIPE_7W_2,
        WEATHER_IMAGE_STRIPE_AQI_1,
        WEATHER_IMAGE_STRIPE_AQI_2,
        WEATHER_LOCATION,
        WEATHER_EXIT_INTERCEPT,
        WEATHER_LOCK_SCREEN,
        WEATHER_PUSH,
        WEATHER_LEFT_FLOAT,
        WEATHER_LEFT_FLOAT_7W,
        WEATHER_LEFT_FLOAT_AQI
    }

    public static final class AdType {
        public static final int typeImage = 1;
        public static final int typeVideo = 2;
    }

    /**
     * The two negative codes sit apart from the positive ones, so a sign check separates them from
     * the three numbered sources.
     */
    public static final class AdFrom {
        public static final int fromUrl = -88;
        public static final int fromNone = -99;
        public static final int fromCpc = 1;
        public static final int fromPangolin = 2;
        public static final int fromGdt = 3;
    }

    public static final class PglGame {
        public static final String appId = "YOUR_PGL_GAME_APP_ID";
        public static final String baseUrl = "https://game-sdk-svc.example";
    }
}
